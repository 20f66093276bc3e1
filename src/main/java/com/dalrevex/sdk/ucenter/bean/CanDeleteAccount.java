/*
 * Gson model of the account-deletion answer: the days a deletion can still be undone and when the
 * account is deleted (unix seconds).
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class CanDeleteAccount {
    @SerializedName("regret_time")
    private int regretTime;
    @SerializedName("delete_time")
    private int deleteTime;

    public int getRegretTime() {
        return regretTime;
    }

    public int getDeleteTime() {
        return deleteTime;
    }
}
