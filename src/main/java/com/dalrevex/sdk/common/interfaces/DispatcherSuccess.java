/*
 * A callback that only cares about success; failures and errors are dropped.
 */
package com.dalrevex.sdk.common.interfaces;

public abstract class DispatcherSuccess<T> implements DispatcherCallback<T> {

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onError(Exception e) {
    }
}
