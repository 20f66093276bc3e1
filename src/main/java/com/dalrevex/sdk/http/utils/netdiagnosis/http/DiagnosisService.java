/*
 * Retrofit endpoints: one fetches the diagnosis config from a full URL, and the other sends GET /
 * to the base URL under test.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.http;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.NetDiagResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DiagnosisService {
    //@GET @Url 动态传入url
    @GET
    Call<NetDiagResult> getDiagConfig(@Url String url);

    // 验证 http 的返回信息
    @GET("/")
    Call<JsonObject> netDiagnosis();
}
