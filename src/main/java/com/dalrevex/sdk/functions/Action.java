/*
 * A deferred piece of work with no argument, allowed to throw.
 */
package com.dalrevex.sdk.functions;

public interface Action {
    void run() throws Throwable;
}
