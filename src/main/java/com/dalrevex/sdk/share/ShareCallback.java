/*
 * Outcome of a share: success or failure, each with a message.
 */
package com.dalrevex.sdk.share;

public interface ShareCallback {
    void onSuccess(String msg);

    void onFailure(String msg);
}
