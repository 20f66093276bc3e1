/*
 * Gson model of one level gift: its level and state (can, has or no, as the WelfareIcon states).
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class WelfareGift {
    @SerializedName("level")
    public int level;
    @SerializedName("status")
    public String status;
}
