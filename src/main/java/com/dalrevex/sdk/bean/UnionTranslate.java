/*
 * Translations between two languages: the source and target language and the translated texts
 * by key.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UnionTranslate {
    @SerializedName(value = "from")
    private String from;
    @SerializedName(value = "to")
    private String to;
    @SerializedName(value = "translations")
    private Map<String, String> translations;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
