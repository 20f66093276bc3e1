/*
 * Extends BaseResponse with an overseas flag and country data parsed from the response.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 响应 ip 信息
 */
public class UnionIpInfo extends BaseResponse {
    /**
     * 是否是海外用户
     */
    @SerializedName(value = "is_oversea")
    private int isOversea;

    /**
     * 国家数据
     */
    private UnionCountry country;

    /**
     * Returns the is_oversea int as sent; this class does not turn it into a boolean.
     */
    public int getIsOversea() {
        return isOversea;
    }

    public void setIsOversea(int isOversea) {
        this.isOversea = isOversea;
    }

    /**
     * country has no annotation, so it is read from the key matching the field name.
     */
    public UnionCountry getCountry() {
        return country;
    }

    public void setCountry(UnionCountry country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return "UnionIpInfo{" +
                "isOversea=" + isOversea +
                ", country=" + country +
                '}';
    }
}
