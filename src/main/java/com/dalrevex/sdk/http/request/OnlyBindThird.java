/*
 * Request body for binding a third-party account, with type, openId, openUserInfo and an optional
 * code. Unlike LoginWithBindThird, its keys are camelCase.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class OnlyBindThird extends UnionReqBody {
    /**
     * third type
     */
    @SerializedName("type")
    public String type;
    /**
     * third platform openUserInfo
     */
    @SerializedName("openUserInfo")
    public String openUserInfo;
    @SerializedName("openId")
    public String openId;
    @SerializedName("code")
    public String code;

    public OnlyBindThird(String type,String openId, String openUserInfo) {
        this.type = type;
        this.openId = openId;
        this.openUserInfo = openUserInfo;
    }

    /**
     * A field not passed to a constructor stays null; this form leaves openId and code unset.
     */
    public OnlyBindThird(String type, String openUserInfo) {
        this.type = type;
        this.openUserInfo = openUserInfo;
    }

    public OnlyBindThird(String type,String openId, String openUserInfo,String code) {
        this.type = type;
        this.openId = openId;
        this.openUserInfo = openUserInfo;
        this.code = code;
    }

}
