/*
 * Listener the game sets with setUnionListener: the facade tells it when a user signs in (by any
 * path, the user center included) and when the signed-in user is gone (logout, frozen or deleted
 * account). Called on the main thread.
 */
package com.dalrevex.sdk.common.interfaces;

import com.dalrevex.sdk.bean.UnionUser;

public interface UnionListener {
    void onLogin(UnionUser user);

    void onLogout();
}
