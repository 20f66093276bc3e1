/*
 * Request body with a tag and a setting_list string; no constructor sets them, so both stay null
 * until assigned.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ConsentModeRequest extends UnionReqBody {
    @SerializedName("tag")
    public  String tag;
    @SerializedName("setting_list")
    public String settingList;

    /**
     * toString leaves out tag.
     */
    @Override
    public String toString() {
        return "ConsentModeRequest{" +
                "settingList=" + settingList +
                '}';
    }
}
