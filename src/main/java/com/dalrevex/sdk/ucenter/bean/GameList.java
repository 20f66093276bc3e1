/*
 * Gson model mapping the game_list key to a list of Game entries.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameList {
    @SerializedName("game_list")
    public List<Game> games;
}
