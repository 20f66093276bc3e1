/*
 * A UnionUser plus a bindingType. The constructor copies each inherited field one by one, so a
 * field later added to UnionUser is not carried over unless it is also added to that list.
 */
package com.dalrevex.sdk.bean;

/**
 * 绑定的用户信息
 */
public class UnionBindingUser extends UnionUser {
    protected String bindingType;

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    /**
     * With a null user, every inherited field keeps its UnionUser default and bindingType stays
     * null. bindingType is never taken from the argument in either case.
     */
    public UnionBindingUser(UnionUser user) {
        if (user != null) {
            this.aliasId = user.aliasId;
            this.nick = user.nick;
            this.username = user.username;
            this.avatar = user.avatar;
            this.email = user.email;
            this.userId = user.userId;
            this.efunId = user.efunId;
            this.userType = user.userType;
            this.openId = user.openId;
            this.create = user.create;
            this.reset = user.reset;

            this.bound = user.bound;
            this.isAuthentication = user.isAuthentication;
            this.isAdult = user.isAdult;
            this.info = user.info;
            this.unionId = user.unionId;
            this.token = user.token;
            this.regTime = user.regTime;
            this.timestamp = user.timestamp;
            this.sign = user.sign;
            this.partnerPlatform = user.partnerPlatform;

            this.bindList = user.bindList;
            this.efunUser = user.efunUser;
        }

    }

}
