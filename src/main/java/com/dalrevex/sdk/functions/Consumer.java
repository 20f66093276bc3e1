/*
 * Receives one value, allowed to throw.
 */
package com.dalrevex.sdk.functions;

public interface Consumer<T> {
    void accept(T t) throws Throwable;
}
