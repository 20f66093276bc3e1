/*
 * Builds an install log entry that records whether the Adjust and AppsFlyer plugins are enabled
 * for the given context, as 0 or 1 flags that Gson serializes under snake_case names.
 */
package com.dalrevex.sdk.base.log;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.base.plugin.PluginAdjust;
import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.event.LogValue;

public class InstallLog extends LogValue {
    @SerializedName("integration_adjust")
    public int integrationAdjust = 0;

    @SerializedName("integration_appsflyer")
    public int integrationAppsflyer = 0;

    public InstallLog(Context context) {
        super(context);
        if (PluginAdjust.getInstance().enable(context)) {
            integrationAdjust = 1;
        }
        if (PluginAppsFlyer.getInstance().enable(context)) {
            integrationAppsflyer = 1;
        }
    }
}
