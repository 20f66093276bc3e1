/*
 * Public-field holder; the boxed Long fields stay null when unset.
 */
package com.dalrevex.sdk.bean;

public class EfunUser {

    public Long userId;
    public String sign;
    public Long timestamp;
    public String loginType;
}
