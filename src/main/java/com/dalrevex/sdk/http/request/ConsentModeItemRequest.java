/*
 * One consent choice: the consent type and its button value (2 means granted).
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ConsentModeItemRequest {
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public int value;

    public ConsentModeItemRequest(String type, int value) {
        this.type = type;
        this.value = value;
    }
}
