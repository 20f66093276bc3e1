/*
 * Request body for signing in through a third party, with type, openId and openUserInfo. Its keys
 * are camelCase, unlike the open_user_info key in GetBindingStatus.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class SignInWithThird extends UnionReqBody {
    /**
     * third type
     */
    @SerializedName("type")
    public String type;
    @SerializedName("openId")
    public String openId;
    /**
     * third platform openUserInfo
     */
    @SerializedName("openUserInfo")
    public String openUserInfo;

    public SignInWithThird(String type, String openId, String openUserInfo) {
        this.type = type;
        this.openId = openId;
        this.openUserInfo = openUserInfo;
    }

}
