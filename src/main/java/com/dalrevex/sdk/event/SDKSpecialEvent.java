/*
 * Special revenue events the SDK reports to the analytics plugins itself (trackSpecialRevenueEvent):
 * eventName is the SDK's name, eventValue the name sent to the platform, executeTimes how often.
 */
package com.dalrevex.sdk.event;

public enum SDKSpecialEvent {
    // first paid purchase on this install
    FIRST_PURCHASE("first_purchase", "first_purchase", 1);

    public final String eventName;
    public final String eventValue;
    public final int executeTimes;

    SDKSpecialEvent(String eventName, String eventValue, int executeTimes) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.executeTimes = executeTimes;
    }
}
