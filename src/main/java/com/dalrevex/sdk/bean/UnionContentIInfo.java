/*
 * Groups a language tag with the index and setting content for one set of consent pages, as parsed
 * by Gson.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionContentIInfo {
    /**
     * No annotation, so the JSON key is the field name itself; it is the only field here with a
     * setter.
     */
    private String language;
    @SerializedName(value = "content_index")
    private UnionContentIndex contentIndex;
    @SerializedName(value = "content_setting")
    private UnionContentSetting contentSetting;


    public String getLanguage() {
        return language;
    }

    /**
     * contentIndex and contentSetting have no setters, so only parsing sets them.
     */
    public UnionContentIndex getContentIndex() {
        return contentIndex;
    }


    public UnionContentSetting getContentSetting() {
        return contentSetting;
    }

    public void setLanguage(String language) {
        this.language = language;

    }

    @Override
    public String toString() {
        return "UnionContentIInfo{" +
                "language='" + language + '\'' +
                ", contentIndex=" + contentIndex +
                ", contentSetting=" + contentSetting +
                '}';
    }
}
