/*
 * Request body with the wanted avatar width and height.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetAvatarList extends UnionReqBody {
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;


    /**
     * The no-argument form asks for 512 by 512.
     */
    public GetAvatarList() {
        this.width = 512;
        this.height = 512;
    }
    public GetAvatarList(int width,int height) {
        this.width = width;
        this.height = height;
    }
}
