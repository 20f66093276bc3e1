/*
 * Marker type of every result callback the SDK hands around; DispatcherManager delivers to it.
 */
package com.dalrevex.sdk.common.interfaces;

public interface Dispatcher<T> {
}
