/*
 * A result callback: success with a message and data, a server failure with its code, or an error.
 */
package com.dalrevex.sdk.common.interfaces;

public interface DispatcherCallback<T> extends Dispatcher<T> {
    void onSuccess(String msg, T data);

    void onFailure(int code, String msg);

    void onError(Exception e);
}
