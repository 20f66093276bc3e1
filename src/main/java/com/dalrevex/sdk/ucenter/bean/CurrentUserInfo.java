/*
 * Gson model of the current user's email, avatar and nickname; a key missing from the JSON leaves
 * its field null.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class CurrentUserInfo {

    /**
     * 邮箱
     */
    @SerializedName("email")
    public String email;

    /**
     * 头像
     */
    @SerializedName("avatar")
    public String avatar;

    /**
     * 昵称
     */
    @SerializedName("nickname")
    public String nickname;

}
