/*
 * Told when the signed-in user's profile info changes (UserCenter.notifyUserInfoChanged).
 */
package com.dalrevex.sdk.ucenter.listener;

import com.dalrevex.sdk.bean.UnionUserInfo;

public interface UserInfoChangedListener {
    void changed(UnionUserInfo userInfo);
}
