/*
 * Holds one string-to-string event map per analytics provider (adjust, appsflyer, firebase,
 * facebook), with a toString that prints all four maps.
 */
package com.dalrevex.sdk.base.event;

import java.util.HashMap;

public class SDKEventBody {
    public HashMap<String, String> adjust;
    public HashMap<String, String> appsflyer;
    public HashMap<String, String> firebase;
    public HashMap<String, String> facebook;

    @Override
    public String toString() {
        return "SDKEventBody{" +
                "adjust=" + adjust +
                ", appsflyer=" + appsflyer +
                ", firebase=" + firebase +
                ", facebook=" + facebook +
                '}';
    }
}
