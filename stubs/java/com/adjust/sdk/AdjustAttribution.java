/*
 * Stand-in for the Adjust SDK's attribution (not the real SDK).
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
