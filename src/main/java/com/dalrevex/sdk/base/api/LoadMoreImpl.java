package com.dalrevex.sdk.base.api;

/**
 * 滚动条加载更多回调接口
 */
public interface LoadMoreImpl {
    // 调用加载更多方法
    void onLoadMore();
}
