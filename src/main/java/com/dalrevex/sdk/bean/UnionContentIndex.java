/*
 * Holds the text for an index page: a title, two top corner titles, body content, and nested
 * button labels and privacy/terms items. Gson fills the fields from the annotated snake_case keys;
 * each setter replaces one field, and toString prints the nested objects through their own
 * toString.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionContentIndex {
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "top_left_title")
    private String topLeftTitle;
    @SerializedName(value = "top_right_title")
    private String topRightTitle;
    /**
     * Body text kept as a plain string; this class does no formatting on it.
     */
    @SerializedName(value = "content")
    private String content;
    /**
     * Nested object parsed from index_button; null when that key is absent.
     */
    @SerializedName(value = "index_button")
    private UnionIndexButton indexButton;
    @SerializedName(value = "privacy_terms_item")
    private UnionPrivacyTermsItem privacyTermsItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopLeftTitle() {
        return topLeftTitle;
    }

    public void setTopLeftTitle(String topLeftTitle) {
        this.topLeftTitle = topLeftTitle;
    }

    public String getTopRightTitle() {
        return topRightTitle;
    }

    public void setTopRightTitle(String topRightTitle) {
        this.topRightTitle = topRightTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UnionIndexButton getIndexButton() {
        return indexButton;
    }

    public void setIndexButton(UnionIndexButton indexButton) {
        this.indexButton = indexButton;
    }

    public UnionPrivacyTermsItem getPrivacyTermsItem() {
        return privacyTermsItem;
    }

    public void setPrivacyTermsItem(UnionPrivacyTermsItem privacyTermsItem) {
        this.privacyTermsItem = privacyTermsItem;
    }

    @Override
    public String toString() {
        // Strings are quoted and nested objects are not, so a missing button prints as
        // indexButton=null.
        return "UnionContentIndex{" +
                "title='" + title + '\'' +
                ", topLeftTitle='" + topLeftTitle + '\'' +
                ", topRightTitle='" + topRightTitle + '\'' +
                ", content='" + content + '\'' +
                ", indexButton=" + indexButton +
                ", privacyTermsItem=" + privacyTermsItem +
                '}';
    }
}
