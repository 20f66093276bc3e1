/*
 * Holds six button labels for the index page, parsed by Gson from their snake_case keys, with one
 * getter and setter per field. Besides left, middle and right, it carries management, privacy URL
 * and terms URL labels.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionIndexButton {
    @SerializedName(value = "left_button")
    private String leftButton;
    @SerializedName(value = "middle_button")
    private String middleButton;
    @SerializedName(value = "right_button")
    private String rightButton;
    @SerializedName(value = "management_button")
    private String managementButton;
    /**
     * Each field is null when its key is missing, since none has an initializer.
     */
    @SerializedName(value = "privacy_url_button")
    private String privacyUrlButton;
    @SerializedName(value = "terms_url_button")
    private String termsUrlButton;

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getMiddleButton() {
        return middleButton;
    }

    public void setMiddleButton(String middleButton) {
        this.middleButton = middleButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public String getManagementButton() {
        return managementButton;
    }

    public void setManagementButton(String managementButton) {
        this.managementButton = managementButton;
    }

    public String getPrivacyUrlButton() {
        return privacyUrlButton;
    }

    public void setPrivacyUrlButton(String privacyUrlButton) {
        this.privacyUrlButton = privacyUrlButton;
    }

    public String getTermsUrlButton() {
        return termsUrlButton;
    }

    public void setTermsUrlButton(String termsUrlButton) {
        this.termsUrlButton = termsUrlButton;
    }
}
