/*
 * Describes an app update offer that Gson parses from snake_case JSON keys into public fields; the
 * int fields stay 0 and the strings stay null when a key is absent.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionVersion {
    @SerializedName("update_version")
    public int updateVersion;
    @SerializedName("force_update_version")
    public int forceUpdateVersion;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("version_name")
    public String versionName;
    @SerializedName("update_msg")
    public String updateMsg;
    @SerializedName("update_type")
    public int updateType;

    /**
     * Lists every field in one line; null strings print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "UnionVersion{" +
                "updateVersion=" + updateVersion +
                ", forceUpdateVersion=" + forceUpdateVersion +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", versionName='" + versionName + '\'' +
                ", updateMsg='" + updateMsg + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
