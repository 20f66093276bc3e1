/*
 * Mutable holder for a running amount and its list of stage markers; the list starts empty rather
 * than null.
 */
package com.dalrevex.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class AccumulateRevenue {

	//  累计充值金额
	public long accumulateAmount;

	//  存放累计充值金额达到各个阶段的打点上传状态
	public List<String> isUploadedList = new ArrayList<>();

	@Override
	public String toString() {
		return "AccumulateRevenue{" +
				"accumulateAmount=" + accumulateAmount +
				", isUploadedList=" + isUploadedList +
				'}';
	}
}
