/*
 * Request body with Wam login credentials, under the keys username and password.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class LoginForWam extends UnionReqBody{
    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    public LoginForWam(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
