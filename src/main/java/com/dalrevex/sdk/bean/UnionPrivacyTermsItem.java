/*
 * Privacy policy and terms links shown on the consent index page: a title and URL for each.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionPrivacyTermsItem {
    @SerializedName(value = "privacy_title")
    private String privacyTitle;
    @SerializedName(value = "privacy_url")
    private String privacyUrl;
    @SerializedName(value = "terms_title")
    private String termsTitle;
    @SerializedName(value = "terms_url")
    private String termsUrl;

    public String getPrivacyTitle() {
        return privacyTitle;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getTermsTitle() {
        return termsTitle;
    }

    public void setTermsTitle(String termsTitle) {
        this.termsTitle = termsTitle;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }
}
