/*
 * Holds the nested profile object Gson reads from a user response, with each public field bound to
 * the JSON key of the same name; valid() checks only that an email is present.
 */
package com.dalrevex.sdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UnionUserInfo {
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("email")
    public String email;
    @SerializedName("account")
    public String account;
    @SerializedName("level")
    public String level;


    public UnionUserInfo() {
    }

    /**
     * True only when email is non-null and non-empty; nickname, account and the other fields are
     * not checked.
     */
    public boolean valid(){
        return !TextUtils.isEmpty(email);
    }

    @Override
    public String toString() {
        return "UnionUserInfo{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", account='" + account + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
