/*
 * Holds three button labels for the settings page, left, middle and right, each parsed by Gson
 * from its own setting_*_button key. Each getter and setter touches only its own field, and a
 * label is null when its key is absent.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionContentSettingButton {
    @SerializedName(value = "setting_left_button")
    private String settingLeftButton;
    @SerializedName(value = "setting_middle_button")
    private String settingMiddleButton;
    @SerializedName(value = "setting_right_button")
    private String settingRightButton;

    public String getSettingLeftButton() {
        return settingLeftButton;
    }

    public void setSettingLeftButton(String settingLeftButton) {
        this.settingLeftButton = settingLeftButton;
    }

    public String getSettingMiddleButton() {
        return settingMiddleButton;
    }

    public void setSettingMiddleButton(String settingMiddleButton) {
        this.settingMiddleButton = settingMiddleButton;
    }

    public String getSettingRightButton() {
        return settingRightButton;
    }

    public void setSettingRightButton(String settingRightButton) {
        this.settingRightButton = settingRightButton;
    }
}
