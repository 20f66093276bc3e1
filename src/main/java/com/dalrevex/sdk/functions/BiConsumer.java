/*
 * Receives two values, allowed to throw.
 */
package com.dalrevex.sdk.functions;

public interface BiConsumer<T, U> {
    void accept(T t, U u) throws Throwable;
}
