/*
 * Recycler item holding one avatar string, which can be replaced after construction through
 * setData.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.dalrevex.sdk.ucenter.base.BaseRecyclerEntity;

public class Avatar extends BaseRecyclerEntity {

    private String mData;

    public Avatar(String data) {
        this.mData = data;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
