/*
 * Runs one HTTP probe against a destination on a background thread and reports an HttpDiagResult
 * through DispatcherManager with the status "completed", whether the probe succeeded or not. Below
 * API 21 it times a Volley GET itself. Otherwise it sends GET / through Retrofit on a fresh
 * OkHttpClient, whose NetworkListener records DNS, connect, TLS and transfer times. Each start
 * builds its own instance, so the timings of separate probes never mix. Failures are reported as
 * negative codes rather than withheld.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.http.utils.netdiagnosis.Utils;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.HttpDiagResult;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpDiag {
    private final String TAG = "HttpDiag";
    private final Context context;
    private final String dest;
    /**
     * Receives at most one result per probe; when the Gson converter class is missing, or the
     * Volley body is empty, nothing is sent.
     */
    private final Dispatcher iDispatcherCallback;

    private HttpDiag(Context context, String dest, Dispatcher iDispatcherCallback) {
        this.context = context;
        this.dest = dest;
        this.iDispatcherCallback = iDispatcherCallback;
    }

    public static void start(Context context, String dest, Dispatcher iDispatcherCallback) {
        try {
            if (!dest.startsWith("http")) {
                dest = "http://" + dest;
            }
            final HttpDiag httpDiag = new HttpDiag(context, dest, iDispatcherCallback);
            // Moves request setup off the calling thread, which is the main thread when NetDiag's
            // loop calls this.
            Utils.runInBack(new Runnable() {
                @Override
                public void run() {
                    httpDiag.run();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void run() {
        try {
            // Same API 21 split as NetDiag; the Volley path records no connection-level timings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                doVolleyRequest();
            } else {
                doRetrofitRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the listener's result object, so the timings recorded during the call travel with the
     * final code.
     */
    private void postCallback(NetworkListener networkListener, int httpCode) {
        HttpDiagResult httpDiagResult = networkListener.getHttpDiagResult();
        httpDiagResult.setDest(dest);
        httpDiagResult.setHttpCode(httpCode);
        DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "completed", httpDiagResult);
    }

    private void doVolleyRequest() {
        // Separate result object for this path; only dest, requestTime and httpCode are set here,
        // and the other timings stay -1.
        final HttpDiagResult httpDiagResult = new HttpDiagResult();
        httpDiagResult.setDest(dest);
        // Wall-clock start time; requestTime is the gap between this and whichever callback fires.
        final long callStart = System.currentTimeMillis();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                dest,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null or empty body returns without any callback, so the dispatcher
                            // gets nothing for this probe.
                            if (response == null || TextUtils.isEmpty(response.toString())) {
                                Log.e(TAG, "initNetDiagnosis response is null");
                                return;
                            }
                            long requestTime = System.currentTimeMillis() - callStart;
                            httpDiagResult.setRequestTime(requestTime);
                            // The success listener receives no status code, so every success is
                            // recorded as 200.
                            httpDiagResult.setHttpCode(HttpURLConnection.HTTP_OK);
                            DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "completed", httpDiagResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            long requestTime = System.currentTimeMillis() - callStart;
                            httpDiagResult.setRequestTime(requestTime);
                            // -2 marks an error with no HTTP response, such as a timeout or an
                            // unreachable host; when a response exists, its real status, for
                            // example 404, is kept.
                            int httpCode = -2;
                            if (error != null && error.networkResponse != null) {
                                httpCode = error.networkResponse.statusCode;
                            }
                            httpDiagResult.setHttpCode(httpCode);
                            DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "completed", httpDiagResult);
                            String errorMessage = "initNetDiagnosis run error";
                            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                errorMessage += " = " + error.getMessage();
                            }
                            Log.e(TAG, errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // A new Volley request queue is created for each probe.
        Volley.newRequestQueue(context).add(request);
    }

    private void doRetrofitRequest() {
        // Without the Gson converter class, no request is sent and no result is dispatched.
        if (Clazz.isDependency("retrofit2.converter.gson.GsonConverterFactory")) {
            // Created before the try so that the catch can still report a result with code -2.
            NetworkListener networkListener = new NetworkListener();
            try {
                // The dest becomes the base URL, so netDiagnosis requests "/" on that host; the
                // per-probe client attaches the listener so its event hooks fire only for this
                // call.
                final Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(dest)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(new OkHttpClient.Builder()
                                // 监听
                                .eventListener(networkListener).build());
                Retrofit retrofit = builder.build();
                DiagnosisService diagnosisService = retrofit.create(DiagnosisService.class);
                Call<JsonObject> call = diagnosisService.netDiagnosis();
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        try {
                            // Retrofit also calls onResponse for non-2xx replies, so codes such as
                            // 500 are reported here as they are.
                            postCallback(networkListener, response.code());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // -1 marks a transport or body-conversion failure reported by Retrofit,
                        // which is kept distinct from -2 for a setup exception.
                        postCallback(networkListener, -1);
                        String errorMessage = "httpDiag run onFailure";
                        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                            errorMessage += " = " + t.getMessage();
                        }
                        Log.e(TAG, errorMessage);
                    }
                });
            } catch (Exception e) {
                // For example, Retrofit.Builder rejects a malformed base URL; that ends here with
                // -2 and all timings still at -1.
                postCallback(networkListener, -2);
                String errorMessage = "httpDiag run error";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    errorMessage += " = " + e.getMessage();
                }
                Log.e(TAG, errorMessage);
            }
        } else {
            Log.e(TAG, "retrofit2:converter-gson plugin is not exists");
        }
    }
}
