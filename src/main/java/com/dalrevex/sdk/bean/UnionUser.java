/*
 * Carries a signed-in user's account data as a bean that Gson fills from a server response, on top
 * of whatever BaseResponse adds. Annotated fields take their JSON key from @SerializedName, and
 * the rest match by field name under Gson's default naming. Callers read values through getters:
 * getToken adds a "gt " prefix while getSourceToken does not, and some getters are named after
 * something other than their field, such as getUnion for goat and getUnionUserInfo for goatInfo.
 * toString renders every field, including the raw token and sign.
 */
package com.dalrevex.sdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class UnionUser extends BaseResponse {
    /**
     * Primitive fields keep their Java defaults (0 or false) when the JSON omits their key, since
     * nothing here initialises them.
     */
    protected int aliasId;
    protected String nick;
    protected String username;
    protected String avatar;
    protected String email;
    protected String userId;
    /**
     * Only the JSON key "device_id" fills this field; a key spelled "deviceId" is not mapped here,
     * because the annotation replaces the field name.
     */
    @SerializedName("device_id")
    protected String deviceId;
    @SerializedName("efun_user_id")
    protected String efunId;
    protected String userType;
    protected String openId;
    protected boolean create;
    protected boolean reset;
    protected boolean bound;
    /**
     * Gson writes the field directly, so the setter name setAuthentication has no effect on
     * parsing; the JSON key must be "is_authentication".
     */
    @SerializedName("is_authentication")
    protected boolean isAuthentication;
    @SerializedName("is_adult")
    protected boolean isAdult;
    protected String info;
    protected String unionId;
    protected String token;
    @SerializedName("reg_time")
    protected String regTime;
    protected String timestamp;
    protected String sign;
    /**
     * Under the default naming this is filled from the key "goat", and it is exposed only through
     * getUnion and setUnion.
     */
    protected String goat;
    protected String partnerPlatform;
    @SerializedName("bind_list")
    protected String[] bindList;
    @SerializedName("source_type")
    protected String sourceType;
    /**
     * Parsed as a nested JSON object under "goatInfo"; it stays null when absent and is read
     * through getUnionUserInfo.
     */
    @SerializedName("goatInfo")
    protected UnionUserInfo goatInfo;
    @SerializedName("country_code")
    protected String countryCode;
    @SerializedName("new_bind")
    protected boolean newBind;
    @SerializedName("request_type")
    protected String requestType;
    protected EfunUser efunUser;

    public int getAliasId() {
        return aliasId;
    }

    public void setAliasId(int aliasId) {
        this.aliasId = aliasId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this user; it is
     * null when the response had no bind_list.
     */
    public String[] getBindList() {
        return bindList;
    }

    public void setBindList(String[] bindList) {
        this.bindList = bindList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Prefixes the stored token with "gt " when it is non-null and non-empty, so "abc" becomes "gt
     * abc", while null and "" come back unchanged. Passing this result to setToken would store the
     * prefix, and the next call would then give "gt gt abc", so use getSourceToken whenever the
     * raw value must round-trip.
     */
    public String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return "gt " + token;
        } else {
            return token;
        }
    }

    /**
     * Returns the token exactly as stored, without the "gt " prefix that getToken adds.
     */
    public String getSourceToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public void setAuthentication(boolean authentication) {
        isAuthentication = authentication;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getEfunId() {
        return efunId;
    }

    public void setEfunId(String efunId) {
        this.efunId = efunId;
    }

    public String getPartnerPlatform() {
        return partnerPlatform;
    }

    public void setPartnerPlatform(String partnerPlatform) {
        this.partnerPlatform = partnerPlatform;
    }

    public EfunUser getEfunUser() {
        return efunUser;
    }

    public void setEfunUser(EfunUser efunUser) {
        this.efunUser = efunUser;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the goatInfo field, which may be null; its valid() only says whether an email is
     * present.
     */
    public UnionUserInfo getUnionUserInfo() {
        return goatInfo;
    }

    public void setUnionUserInfo(UnionUserInfo goatInfo) {
        this.goatInfo = goatInfo;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUnion() {
        return goat;
    }

    public void setUnion(String goat) {
        this.goat = goat;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    @Override
    public String toString() {
        // Null strings appear as 'null' inside the quotes, bindList goes through Arrays.toString
        // so a null array prints null, and goatInfo and efunUser use their own toString. The token
        // is printed raw, without the getToken prefix.
        return "UnionUser{" +
                "aliasId=" + aliasId +
                ", nick='" + nick + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", efunId='" + efunId + '\'' +
                ", userType='" + userType + '\'' +
                ", openId='" + openId + '\'' +
                ", create=" + create +
                ", reset=" + reset +
                ", bound=" + bound +
                ", isAuthentication=" + isAuthentication +
                ", isAdult=" + isAdult +
                ", info='" + info + '\'' +
                ", unionId='" + unionId + '\'' +
                ", token='" + token + '\'' +
                ", regTime='" + regTime + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", goat='" + goat + '\'' +
                ", partnerPlatform='" + partnerPlatform + '\'' +
                ", bindList=" + Arrays.toString(bindList) +
                ", sourceType='" + sourceType + '\'' +
                ", goatInfo=" + goatInfo +
                ", countryCode='" + countryCode + '\'' +
                ", newBind=" + newBind +
                ", requestType='" + requestType + '\'' +
                ", efunUser=" + efunUser +
                '}';
    }
}
