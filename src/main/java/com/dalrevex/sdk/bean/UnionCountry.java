/*
 * Country of an IP lookup: its code and name.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionCountry {
    @SerializedName(value = "code")
    private String code;
    @SerializedName(value = "name")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UnionCountry{code='" + code + "', name='" + name + "'}";
    }
}
