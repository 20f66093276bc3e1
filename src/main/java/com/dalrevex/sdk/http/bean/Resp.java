/*
 * The game server's answer envelope {"code":0,"message":"...","data":...}; Gson builds data as T.
 */
package com.dalrevex.sdk.http.bean;

import com.google.gson.annotations.SerializedName;

public class Resp<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    // code 0 means the server accepted the request
    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
