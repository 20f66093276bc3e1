/*
 * Request body holding one integer message id under msg_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class MegIdRequest extends UnionReqBody {
    @SerializedName("msg_id")
    public int msgId;


}
