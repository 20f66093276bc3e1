/*
 * One account saved on this device: its user id, the name shown in the account list and the token
 * it signs in again with.
 */
package com.dalrevex.sdk.ucenter.persistent;

import android.text.TextUtils;

import com.dalrevex.sdk.bean.UnionUser;

public class AccountEntity {
    public String userId;
    public String name;
    public String token;

    public AccountEntity(UnionUser user) {
        userId = user.getUserId();
        name = TextUtils.isEmpty(user.getUnion()) ? user.getUserId() : user.getUnion();
        token = user.getToken();
    }
}
