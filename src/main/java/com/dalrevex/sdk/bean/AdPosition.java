/*
 * Gson-mapped ad slot. JSON keys ad_position_id, identify and advertise fill the public fields,
 * and advertise is parsed as a nested Advertiser whose own toString appears in this one.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdPosition {
    @SerializedName("ad_position_id")
    public int positionId;
    @SerializedName("identify")
    public String identify;

    @SerializedName("advertise")
    public Advertiser advertise;


    @Override
    public String toString() {
        return "AdPosition{" +
                "positionId=" + positionId +
                ", identify='" + identify + '\'' +
                ", advertise=" + advertise +
                '}';
    }
}
