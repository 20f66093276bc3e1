/*
 * Adds an error code and message to the event details; the constructor requires both, and
 * inherited fields are set afterwards.
 */
package com.dalrevex.sdk.bean;

import java.io.Serializable;

public class UnionEventWithFailureParams extends UnionEventParams implements Serializable {
    public int errorCode;
    public String errorMessage;

    public UnionEventWithFailureParams(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
