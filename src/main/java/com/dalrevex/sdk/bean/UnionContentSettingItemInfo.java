/*
 * One consent setting of the settings page: its consent type (e.g. ad_user_data), title,
 * description and the chosen button value as sent by the server ("2" grants).
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionContentSettingItemInfo {
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "item_title")
    private String itemTitle;
    @SerializedName(value = "item_desc")
    private String itemDesc;
    @SerializedName(value = "item_button")
    private String itemButton;

    public String getType() {
        return type;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemButton() {
        return itemButton;
    }
}
