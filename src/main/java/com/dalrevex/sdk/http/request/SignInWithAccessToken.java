/*
 * Request body holding one token. It has no SerializedName, so its key is the field name.
 */
package com.dalrevex.sdk.http.request;

public class SignInWithAccessToken extends UnionReqBody {
    public String token;

    public SignInWithAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
