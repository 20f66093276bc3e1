/*
 * Volley transport of one game-server domain: posts a JSON body to domain + path with the
 * signature headers of VolleySignature and delivers the JSON answer to a DispatcherCallback.
 */
package com.dalrevex.sdk.http.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Device;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class VolleyHttpApi {
    private final String domain;
    private RequestQueue queue;

    public VolleyHttpApi(String domain) {
        this.domain = domain;
    }

    public void post(final Context context, String path, JSONObject body, final DispatcherCallback<JSONObject> callback) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // 签名所需的数据，已登录时带上 token
        final Map<String, String> data = new HashMap<>();
        data.put("deviceId", Device.get(4));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("apiversion", "1");
        final String token = AuthManager.getToken(context);
        data.put("authorization", token == null ? null : "gt " + token);
        queue.add(new JsonObjectRequest(Request.Method.POST, domain + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DispatcherManager.getInstance().onSuccess(callback, response.optString("message"), response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DispatcherManager.getInstance().onError(callback, error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                TreeMap<String, String> headers = new TreeMap<>();
                headers.put("h_sign", VolleySignature.generateSign(context, data, headers));
                if (data.get("authorization") != null) {
                    headers.put("Authorization", data.get("authorization"));
                }
                return headers;
            }
        });
    }
}
