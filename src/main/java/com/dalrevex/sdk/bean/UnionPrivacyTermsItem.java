/*
 * Privacy policy and terms links the server sends with the consent index page: a title and URL
 * for each.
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
}
