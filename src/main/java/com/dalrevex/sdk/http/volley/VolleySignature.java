/*
 * Computes a request signature. The headers, plus device id, timestamp and API version, are joined
 * in sorted key order and followed by the caller's token or a fixed API key. The result is hashed
 * with MD5, and in sandbox the hash is also logged.
 */
package com.dalrevex.sdk.http.volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrevex.sdk.common.utils.Crypts;
import com.dalrevex.sdk.common.utils.MetaData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

class VolleySignature {

    public static String generateSign(Context context, Map<String, String> data, TreeMap<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        String str = "";
        boolean sandbox = "sandbox".equals(MetaData.getInstance(context).getValue("UNION_ENV"));
        String apiKey = sandbox ? "<SANDBOX_API_KEY>" : "<API_KEY>";

        try {

            // These entries are written into the caller's TreeMap, which keeps them after the
            // call. Like every value here, they must be non-null for URLEncoder.encode.
            headers.put("h_device_id", data.get("deviceId"));
            headers.put("h_timestamp", data.get("timestamp"));
            headers.put("h_api_version",data.get("apiversion"));

            // TreeMap yields keys in ascending order, so a=1 and b=x y give a=1&b=x+y. The three
            // keys just added mean the builder is never empty when the trailing & is cut.
            for (String key : headers.keySet()) {
                sb.append(key).append("=").append(URLEncoder.encode(headers.get(key), "UTF-8")).append("&");
            }
            str = sb.substring(0, sb.length() - 1);
            String authorization = data.get("authorization");
            if(!TextUtils.isEmpty(authorization)) {
                // replaceAll removes every occurrence of gt plus a space, so "gt abc" becomes
                // "abc" before it is appended.
                authorization = authorization.replaceAll("gt ", "");
            }
            str += TextUtils.isEmpty(authorization) ? apiKey : authorization;

            if (sandbox) {
                Log.e("OkHttp", "Encode : " + Crypts.md5(str));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Crypts.md5(str);
    }


}
