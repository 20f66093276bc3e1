/*
 * Request body asking about a third-party binding, given the third-party type and its open user
 * info string, under the keys type and open_user_info.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetBindingStatus extends UnionReqBody {
    /**
     * third type
     */
    @SerializedName("type")
    public String type;
    /**
     * third platform openUserInfo
     */
    @SerializedName("open_user_info")
    public String openUserInfo;

    public GetBindingStatus(String type, String openUserInfo) {
        this.type = type;
        this.openUserInfo = openUserInfo;
    }

}
