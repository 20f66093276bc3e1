/*
 * Base of response beans: ResponseCallback stores here the raw JSON of the response's data and the
 * JSON body of the request that produced it.
 */
package com.dalrevex.sdk.bean;

public class BaseResponse {
    private String responseJson;
    private String requestJson;

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }
}
