/*
 * Entry for the SDK's tracked events: each event goes to the analytics plugins (PluginManager) and
 * to the SDK's own log service; the *OnlyLog forms go to the own log only.
 */
package com.dalrevex.sdk.base.event;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.event.LogValue;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;

import java.util.HashMap;

public class SDKTrackManager {
    private static volatile SDKTrackManager instance;

    private SDKTrackManager() {
    }

    public static SDKTrackManager getInstance() {
        if (instance == null) {
            synchronized (SDKTrackManager.class) {
                if (instance == null) {
                    instance = new SDKTrackManager();
                }
            }
        }
        return instance;
    }

    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        PluginManager.getInstance().trackEvent(context, eventName, params);
        trackParamOnlyLog(context, eventName, params);
    }

    // first sign-in (registration)
    public void trackRegisterEvent(Context context) {
        trackEvent(context, "adjustguest_reg");
    }

    public void trackFailureEvent(Context context, String eventName, int code, String msg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("error_code", code);
        params.put("error_message", msg);
        trackEvent(context, eventName, params);
    }

    // revenue of a paid purchase; the first one on this install also reports first_purchase
    public void trackRevenueEvent(Context context, UnionPay pay) {
        PluginManager.getInstance().trackRevenueEvent(context, "revenue", pay);
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", pay.getAmount());
        params.put("currency", pay.getCurrency());
        params.put("sku_id", pay.getSkuId());
        SDKSpecialEvent first = SDKSpecialEvent.FIRST_PURCHASE;
        if (!Cache.getInstance().getFileCache(context).readBoolean(first.eventName, false)) {
            Cache.getInstance().getFileCache(context).writeBoolean(first.eventName, true);
            // plugins add their own keys to the map, so they get a copy
            PluginManager.getInstance().trackSpecialRevenueEvent(context, first, new HashMap<>(params));
        }
        trackParamOnlyLog(context, "revenue", params);
    }

    public void trackParamOnlyLog(Context context, String eventName) {
        trackParamOnlyLog(context, eventName, new HashMap<String, Object>());
    }

    public void trackParamOnlyLog(Context context, String eventName, HashMap<String, Object> params) {
        LogValue log = new LogValue(context);
        log.eventName = eventName;
        log.params = params;
        UnionHttpApi.uploadLogs(context, log, null, new TypeToken<Resp<None>>() {
        });
    }
}
