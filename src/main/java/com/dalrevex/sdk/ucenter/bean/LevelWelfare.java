/*
 * Gson model of level rewards: one icon set, plus the gift list read from the level_list key. The
 * fields are private, but Gson fills them through reflection. Plain getters and setters expose
 * them, and toString prints both for logging.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelWelfare {

    @SerializedName("icon")
    private WelfareIcon icon;
    @SerializedName("level_list")
    private List<WelfareGift> levelList;

    public WelfareIcon getIcon() {
        return icon;
    }

    public void setIcon(WelfareIcon icon) {
        this.icon = icon;
    }

    public List<WelfareGift> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<WelfareGift> levelList) {
        this.levelList = levelList;
    }

    @Override
    public String toString() {
        return "LevelWelfare{" +
                "icon=" + icon +
                ", levelList=" + levelList +
                '}';
    }
}
