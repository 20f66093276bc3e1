/*
 * Gson-mapped advertiser nested in AdPosition. third_app_id and ad_id map to camelCase fields by
 * annotation, while id, provider, type and identify rely on Gson matching the field names
 * directly.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class Advertiser {
    public int id;
    public String provider;
    public String type;
    public String identify;
    @SerializedName("third_app_id")
    public String thirdAppId;
    @SerializedName("ad_id")
    public String adId;


    @Override
    public String toString() {
        return "Advertiser{" +
                "id=" + id +
                ", provider='" + provider + '\'' +
                ", type='" + type + '\'' +
                ", identify='" + identify + '\'' +
                ", thirdAppId='" + thirdAppId + '\'' +
                ", adId='" + adId + '\'' +
                '}';
    }
}
