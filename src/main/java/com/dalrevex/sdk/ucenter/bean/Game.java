/*
 * Gson model of one game in the user's game list.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class Game {
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("icon")
    public String icon;
}
