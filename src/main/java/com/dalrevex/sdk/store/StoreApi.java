package com.dalrevex.sdk.store;

import android.app.Activity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

import java.util.List;
import java.util.Map;

/**
 * 商店相关业务接口, 用于拉起商店界面，查询商品详情等功能
 */
public interface StoreApi {
    /**
     * 拉起应用商城的付费充值界面
     *
     * @param activity   Activity 上下文
     * @param callback   打开结果回调
     */
    void startStore(Activity activity, String productId, Dispatcher<None> callback);
    /**
     * 获取 SKU 商品 ID 的详情列表
     *
     * @param activity   Activity 上下文
     * @param callback   商品ID的平台商品信息返回，其中键值是商品id，值是商品信息对象
     */
    void getProductIdDetails(Activity activity, List<String> productIds, Dispatcher<Map<String, UnionSku>> callback);
}
