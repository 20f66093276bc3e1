/*
 * Callback holding one deferred action, passed to the plugins' enableDoing.
 */
package com.dalrevex.sdk.base.plugin;

public interface EnableDoing {
    void doing();
}
