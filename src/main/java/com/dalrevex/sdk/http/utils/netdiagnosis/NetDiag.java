/*
 * Fetches a diagnosis configuration from the report URL in the stored config. It then runs ping,
 * TCP and HTTP checks against the configured destination once right away and again every minute on
 * the main thread. initNetDiagnosis uses Volley below API 21 and Retrofit otherwise, and both
 * paths pass the parsed NetDiagResult to startNetDiagnosis. The singleton holds the handler and
 * the repeating runnable, so only one cycle is scheduled at a time, and stopNetDiagnosis cancels
 * it. Each check reports asynchronously, and its result is saved to NetDiagStorage under a fixed
 * key for that kind of check.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.HttpDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.NetDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.PingDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.TcpDiagResult;
import com.dalrevex.sdk.http.utils.netdiagnosis.http.DiagnosisService;
import com.dalrevex.sdk.http.utils.netdiagnosis.http.HttpDiag;
import com.dalrevex.sdk.http.utils.netdiagnosis.ping.PingDiag;
import com.dalrevex.sdk.http.utils.netdiagnosis.storage.NetDiagStorage;
import com.dalrevex.sdk.http.utils.netdiagnosis.tcp.TcpDiag;
import com.dalrevex.sdk.storage.ConfigStorage;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// 网络诊断
public class NetDiag {
    private final String TAG = "NetDiag";
    /**
     * Delay between diagnosis rounds in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    private static final int netDiagnosisTime = 60 * 1000;
    /**
     * Created lazily in getInstance and shared by every caller, so the handler and runnable below
     * are process-wide state.
     */
    private static NetDiag INSTANCE;
    /**
     * Main-looper handler and the current repeating task; both are replaced on every
     * startNetDiagnosis and read by stopNetDiagnosis to cancel the pending round.
     */
    private Handler mHandler;
    private Runnable runnable;

    private NetDiag() {
    }

    /**
     * The outer null test skips the lock after the first call; the inner test stops two threads
     * that both passed the outer test from creating two instances.
     */
    public static NetDiag getInstance() {
        if (INSTANCE == null) {
            synchronized (NetDiag.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetDiag();
                }
            }
        }
        return INSTANCE;
    }

    // 初始化 - 获取networkReportUrl内容，返回检测的域名、条件
    public void initNetDiagnosis(Context context) {
        UnionConfig unionConfig = ConfigStorage.getCfg();
        // Nothing is scheduled when there is no config or its report URL is empty, and a cycle
        // started earlier is left running in that case.
        if (unionConfig != null && !TextUtils.isEmpty(unionConfig.getNetworkReportUrl())) {
            try {
                // Devices below API 21 use Volley and newer ones use Retrofit; both callbacks end
                // in the same startNetDiagnosis.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    doVolleyRequest(context, unionConfig);
                } else {
                    doRetrofitRequest(context, unionConfig);
                }
            } catch (Exception e) {
                String errorMessage = "initNetDiagnosis error";
                if (!TextUtils.isEmpty(e.getMessage())) {
                    errorMessage += " = " + e.getMessage();
                }
                Log.e(TAG, errorMessage);
            }
        } else {
            Log.d(TAG, "no need to startNetDiagnosis");
        }
    }

    // 开始诊断
    private void startNetDiagnosis(final Context context, final NetDiagResult netDiagResult) {
        // Cancels a round still pending from an earlier start, so a second configuration response
        // does not leave two loops running.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        // The runnable runs on the main thread, but the start calls hand their work elsewhere; for
        // example, HttpDiag runs its request on a background thread.
        mHandler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Each check runs only when its flag from the server config is true, and all
                    // three probe the same dest.
                    if (netDiagResult.isPingEnable()) {
                        // The callback casts the result to PingDiagResult, so the dispatcher must
                        // deliver that type or the cast throws inside the callback.
                        PingDiag.start(netDiagResult.getDest(), 10, new DispatcherSuccess() {
                            @Override
                            public void onSuccess(String msg, Object result) {
                                NetDiagStorage.getInstance(context).setNetDiagResult("PING_DIAG_RESULT_KEY", (PingDiagResult) result);
                                Log.d(TAG, result.toString());
                            }
                        });
                    }

                    if (netDiagResult.isTcpEnable()) {
                        // Passes the arguments 80 and 10 along with the same dest; the result is
                        // cast to TcpDiagResult before it is stored.
                        TcpDiag.start(netDiagResult.getDest(), 80, 10, new DispatcherSuccess() {
                            @Override
                            public void onSuccess(String msg, Object result) {
                                NetDiagStorage.getInstance(context).setNetDiagResult("TCP_DIAG_RESULT_KEY", (TcpDiagResult) result);
                                Log.d(TAG, result.toString());
                            }
                        });
                    }

                    if (netDiagResult.isHttpEnable()) {
                        HttpDiag.start(context, netDiagResult.getDest(), new DispatcherSuccess() {
                            @Override
                            public void onSuccess(String msg, Object result) {
                                NetDiagStorage.getInstance(context).setNetDiagResult("HTTP_DIAG_RESULT_KEY", (HttpDiagResult) result);
                                Log.d(TAG, result.toString());
                            }
                        });
                    }

                    // Reschedules this runnable after 60000 ms; because this line sits after the
                    // three start calls inside the try, an exception from any of them skips the
                    // reschedule and the loop stops.
                    mHandler.postDelayed(this, netDiagnosisTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first round runs as soon as the main looper picks it up, not after the one-minute
        // delay.
        mHandler.post(runnable);
    }

    private void doVolleyRequest(final Context context, UnionConfig unionConfig) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                unionConfig.getNetworkReportUrl(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // An empty JSON object still passes this test and becomes a
                            // NetDiagResult with a null dest and every flag false, so the loop
                            // runs but no check starts.
                            if (response == null || TextUtils.isEmpty(response.toString())) {
                                Log.e(TAG, "initNetDiagnosis response is null");
                            } else {
                                // Gson maps the JSON keys tcp, http and ping onto the enable flags
                                // through their SerializedName annotations.
                                NetDiagResult netDiagResult = new Gson().fromJson(response.toString(), NetDiagResult.class);
                                if (netDiagResult != null) {
                                    startNetDiagnosis(context, netDiagResult);
                                } else {
                                    Log.e(TAG, "initNetDiagnosis netDiagResult is null");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = "initNetDiagnosis error";
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            errorMessage += " = " + error.getMessage();
                        }
                        Log.e(TAG, errorMessage);
                    }
                }
        );
        // A new Volley request queue is created for every call.
        Volley.newRequestQueue(context).add(request);
    }

    private void doRetrofitRequest(final Context context, UnionConfig unionConfig) {
        try {
            // Retrofit is used only when Clazz.isDependency reports the Gson converter class;
            // otherwise this path never starts the diagnosis.
            if (Clazz.isDependency("retrofit2.converter.gson.GsonConverterFactory")) {
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl("http://www")
                        .addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();
                DiagnosisService diagnosisService = retrofit.create(DiagnosisService.class);
                Call<NetDiagResult> call = diagnosisService.getDiagConfig(unionConfig.getNetworkReportUrl());
                call.enqueue(new Callback<NetDiagResult>() {
                    @Override
                    public void onResponse(Call<NetDiagResult> call, retrofit2.Response<NetDiagResult> response) {
                        try {
                            // A null body, for example from a non-2xx response, only logs and
                            // starts nothing.
                            if (response.body() == null) {
                                Log.e(TAG, "initNetDiagnosis response.body is null");
                            } else {
                                startNetDiagnosis(context, response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetDiagResult> call, Throwable t) {
                        Log.e(TAG, "initNetDiagnosis onFailure");
                    }
                });
            } else {
                Log.e(TAG, "retrofit2:converter-gson plugin is not exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 结束诊断
    public void stopNetDiagnosis() {
        // Removes only the pending round, so checks already started keep running and may still
        // store results; the handler is kept, so a later init can start the loop again.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
