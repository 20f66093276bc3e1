/*
 * Holds string keys that name UI navigation actions, kept as constants inside a source-retained
 * annotation.
 */
package com.dalrevex.sdk.ucenter.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UiAction {
    /**
     * With SOURCE retention the annotation is dropped at compile time, so only its String
     * constants are used, each equal to its constant name in lower case.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
        String PROFILE_2_AVATAR = "profile_2_avatar";
        String REGISTER_2_AVATAR = "register_2_avatar";

        String VISITOR_IN_2_REGISTER_2_CAPTCHA = "visitor_in_2_register_2_captcha";

        String VISITOR_IN_2_LOGIN = "visitor_in_2_login";

        String VISITOR_IN_2_LOGIN_2_CAPTCHA = "visitor_in_2_login_2_captcha";

        String ACCOUNT_CHOSE_2_LOGIN = "account_chose_2_login";

        String ACCOUNT_CHOSE_2_LOGIN_2_CAPTCHA = "account_chose_2_login_2_captcha";
    }
}
