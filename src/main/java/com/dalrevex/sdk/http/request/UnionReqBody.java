/*
 * Common fields of every request body: device and app facts from Device, the game key setting and
 * the time the request was built (seconds). Request beans extend it.
 */
package com.dalrevex.sdk.http.request;

import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.google.gson.annotations.SerializedName;

/**
 * Field initializers run on every construction, so each new body re-reads Device, the game key and
 * the clock. A subclass gets them the same way, because they run before its own constructor body.
 */
public class UnionReqBody {
    @SerializedName("os")
    public String os = Device.get(0);
    @SerializedName("os_version")
    public String osVersion = Device.get(1);
    @SerializedName("model")
    public String model = Device.get(2);
    @SerializedName("manufacturer")
    public String manufacturer = Device.get(3);
    @SerializedName("device_id")
    public String deviceId = Device.get(4);
    @SerializedName("package_name")
    public String packageName = Device.get(5);
    @SerializedName("app_version")
    public String appVersion = Device.get(6);
    @SerializedName("language")
    public String language = Device.get(7);
    @SerializedName("sdk_version")
    public String sdkVersion = Device.get(8);
    @SerializedName("android_id")
    public String androidId = Device.get(9);
    @SerializedName("advertising_id")
    public String advertisingId = Device.get(10);
    @SerializedName("platform")
    public String platform = Device.get(11);
    /**
     * LifecycleCallback.CREATE must already hold an application context before any request body is
     * built.
     */
    @SerializedName("game_key")
    public String gameKey = MetaData.getInstance(LifecycleCallback.CREATE.getApplicationContext()).getValue("UNION_GAME_KEY");
    /**
     * Whole seconds, truncated: 12345678901 ms becomes "12345678", sent as a string.
     */
    @SerializedName("timestamp")
    public String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
}
