/*
 * Holds the text for a settings page: a top tag, title, description, an authorize line, one set of
 * button labels and a list of setting items. Gson builds the list from the content_setting_list
 * array, one UnionContentSettingItemInfo per element.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnionContentSetting {
    @SerializedName(value = "setting_top_tag")
    private String settingTopTag;
    @SerializedName(value = "setting_title")
    private String settingTitle;
    @SerializedName(value = "setting_desc")
    private String settingDesc;
    @SerializedName(value = "setting_authorize")
    private String settingAuthorize;
    @SerializedName(value = "content_setting_button")
    private UnionContentSettingButton contentSettingButton;
    /**
     * Null, not empty, when the JSON has no content_setting_list key; an empty array gives an
     * empty list.
     */
    @SerializedName(value = "content_setting_list")
    private List<UnionContentSettingItemInfo> contentSettingList;

    public String getSettingTopTag() {
        return settingTopTag;
    }

    public void setSettingTopTag(String settingTopTag) {
        this.settingTopTag = settingTopTag;
    }

    public String getSettingTitle() {
        return settingTitle;
    }

    public void setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
    }

    public String getSettingDesc() {
        return settingDesc;
    }

    public void setSettingDesc(String settingDesc) {
        this.settingDesc = settingDesc;
    }

    public String getSettingAuthorize() {
        return settingAuthorize;
    }

    public void setSettingAuthorize(String settingAuthorize) {
        this.settingAuthorize = settingAuthorize;
    }

    public UnionContentSettingButton getContentSettingButton() {
        return contentSettingButton;
    }

    public void setContentSettingButton(UnionContentSettingButton contentSettingButton) {
        this.contentSettingButton = contentSettingButton;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public List<UnionContentSettingItemInfo> getContentSettingList() {
        return contentSettingList;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setContentSettingList(List<UnionContentSettingItemInfo> contentSettingList) {
        this.contentSettingList = contentSettingList;
    }
}
