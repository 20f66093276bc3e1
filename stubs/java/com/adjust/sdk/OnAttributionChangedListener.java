/*
 * Stand-in for the Adjust SDK's attribution callback (not the real SDK).
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
