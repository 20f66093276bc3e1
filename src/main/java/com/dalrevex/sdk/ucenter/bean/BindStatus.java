/*
 * Gson model of a bind check: whether a binding exists and whether it is the current user's.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class BindStatus {
    @SerializedName("is_current_user")
    public boolean isCurrentUser;
    @SerializedName("bind")
    public boolean isBind;
}
