/*
 * Request body holding the current and the new password, which Gson writes under the keys password
 * and newPassword.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ChangePassword extends UnionReqBody {
    @SerializedName("password")
    public String password;
    @SerializedName("newPassword")
    public String newPassword;

    public ChangePassword(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
    }
}
