/*
 * Gson model mapping the avatars key to an array of avatar strings.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class AvatarList {
    @SerializedName("avatars")
    public String[] avatars;
}
