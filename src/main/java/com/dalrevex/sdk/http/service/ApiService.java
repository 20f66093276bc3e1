/*
 * Retrofit service of the game server's api host: a JSON body posted to a path.
 */
package com.dalrevex.sdk.http.service;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService extends UnionService {
    @POST
    Call<ResponseBody> post(@Url String path, @Body JsonObject body);
}
