/*
 * Country of an IP lookup: its code and name.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills both fields from the JSON keys code and name. There are no setters, so instances come
 * only from parsing.
 */
public class UnionCountry {
    @SerializedName(value = "code")
    private String code;
    @SerializedName(value = "name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * A field that is absent prints as null.
     */
    @Override
    public String toString() {
        return "UnionCountry{code='" + code + "', name='" + name + "'}";
    }
}
