/*
 * Shows a full-screen list of payment channels for one order and carries the user's choice to a
 * payment path. onCreate takes the caller's Activity and Dispatcher from Pst. initData reads the
 * UnionPay order and the PstResult channel list from the Intent, caches the order as JSON and
 * fills the adapter. A channel tap passes a 500 ms debounce to getDetails, which either hands the
 * order to UnionSDK by reflection (cft 1) or creates a server order and opens its URL (cft 2).
 * Failures and the close button report through the dispatcher, when one is set, and finish. The
 * call, show, click and error steps each send a tracking log.
 */
package com.dalrevex.sdk.pst.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.ItemData;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.functions.BiConsumer;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.pst.Pst;
import com.dalrevex.sdk.pst.bean.ChannelPid;
import com.dalrevex.sdk.pst.bean.PstOrderInfo;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.widget.adapter.PstChannelsAdapter;
import com.dalrevex.sdk.ucenter.widget.adapter.ItemOffsetDecoration;
import com.dalrevex.sdk.views.ViewManager;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 名 : PstActivity
 * 功 能 : Pst落地页
 */
public class PstActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PstActivity";

    private RecyclerView rvList;
    private PstChannelsAdapter pstChannelsAdapter;
    private ImageView btnClose;
    /**
     * Order being paid. It is set from the Intent extra in initData, or rebuilt from the file
     * cache by hasUnionPResult when null.
     */
    private UnionPay unionPResult;
    /**
     * Caller's Activity from Pst, used for the reflective pay call, the external browser intent
     * and the web dialog. When it is null, both channel paths fail.
     */
    private Activity parentActivity;
    /**
     * Caller's result sink from Pst. Failure and cancel reports are skipped when it is null, and
     * cft 1 fails outright without it.
     */
    private Dispatcher<JsonObject> dispatcher;

    /**
     * Time of the last channel tap, accepted or not. It starts at 0, so the first tap always
     * passes the debounce.
     */
    private long lastPressTime;
    private long DOUBLE_PRESS_INTERVAL = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which runs later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Above API 14, the status and navigation bars are hidden with sticky immersive mode, so a
        // swipe shows them only briefly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            w.setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        try {
            // Locks the orientation the screen has at creation. Any exception is only logged, and
            // the activity continues.
            if (Screen.isScreenLandscape(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            Logger.print(TAG, e.toString());
        }

        // The layout here and the ids in initView are looked up by name through Resource, so those
        // names must exist.
        setContentView(Resource.getLayout(this, "union_layout_ui_pst"));
        // Both values are read once here and not refreshed, so Pst must be filled before this
        // activity starts.
        parentActivity = Pst.getActivity();
        dispatcher = Pst.getDispatcher();
        // initView must run first, because initData fills the adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        rvList = findViewById(Resource.getId(this, "rv_union_pst_channels"));
        btnClose = findViewById(Resource.getId(this, "btn_union_pst_close"));
        btnClose.setOnClickListener(this);
        pstChannelsAdapter = new PstChannelsAdapter(this, new BiConsumer<View, ItemData<PstResult.PstChannel>>() {
            @Override
            public void accept(View v, ItemData<PstResult.PstChannel> itemData) throws Throwable {
                long currentTime = System.currentTimeMillis();

                // After a pause, taps at 0, 300 and 700 ms go like this: the first passes and the
                // second is dropped (300 < 500). The third is dropped too, because lastPressTime
                // moved to 300 and the gap is only 400.
                if ((currentTime - lastPressTime) >= DOUBLE_PRESS_INTERVAL) {
                    if (itemData != null && itemData.data != null) {
                        Log.d(TAG, "click position = " + itemData.position);
                        getDetails(itemData.data);
                    } else {
                        doPurchaseFailureCallback(-1, "itemData or itemData.data is null,please try it again.");
                    }
                } else {
                    Log.d(TAG, "double click");
                }
                // Also updated on ignored taps, so a steady stream of quick taps stays ignored
                // until a 500 ms pause.
                lastPressTime = currentTime;
            }
        });
        rvList.setAdapter(pstChannelsAdapter);

        // Two columns in landscape and three in portrait are passed to the spacing decoration.
        int column = Screen.isScreenLandscape(this) ? 2 : 3;
        rvList.addItemDecoration(new ItemOffsetDecoration(this, column));
    }

    private void initData() {
        // Without an Intent there is no order to read, so the purchase fails at once.
        if (getIntent() == null) {
            doPurchaseFailureCallback(-1, "Order info is null,please try it again.");
            return;
        }
        // Clears any order cached by an earlier launch before reading the new one, so
        // hasUnionPResult cannot restore a stale order.
        resetUnionPResult(this);
        unionPResult = (UnionPay) getIntent().getSerializableExtra("unionPResult");

        if (unionPResult != null) {
            try {
                HashMap<String, Object> requestParam = new HashMap<>();
                requestParam.put("sku_id", unionPResult.getSkuId());
                requestParam.put("amount", unionPResult.getAmount());
                requestParam.put("currency", unionPResult.getCurrency());
                requestParam.put("sku_desc", unionPResult.getSkuDesc());
                uploadLog("sdk_pid_call_pid", requestParam);
            } catch (Exception e) {
                Log.e(TAG, "uploadLog error");
            }
        } else {
            // Returning here skips saveUnionPResult and leaves the cache empty.
            doPurchaseFailureCallback(-1, "Order info is not set");
            return;
        }
        // Saved as Gson JSON under key unionPResult, so hasUnionPResult can rebuild the order if
        // the field is null later.
        saveUnionPResult(this);
        PstResult pstResult = (PstResult) getIntent().getSerializableExtra("pstResult");
        // A missing or empty channel list fails the purchase, which also finishes the activity.
        if (pstResult != null && pstResult.pstChannelList != null && pstResult.pstChannelList.size() > 0) {
            pstChannelsAdapter.addAll(pstResult.pstChannelList);
            pstChannelsAdapter.notifyDataSetChanged();

            try {
                HashMap<String, Object> requestParam = new HashMap<>();
                List<ChannelPid> channelPids = new ArrayList<>();
                for (int i = 0; i < pstResult.pstChannelList.size(); i++) {
                    // Each shown channel's pid and spw go into the log as a JSON array, such as
                    // [{"pid":3,"spw":"x"}].
                    channelPids.add(new ChannelPid(pstResult.pstChannelList.get(i).pid, pstResult.pstChannelList.get(i).spw));
                }
                requestParam.put("show_pid", new Gson().toJson(channelPids));
                requestParam.put("sku_id", unionPResult.getSkuId());
                requestParam.put("amount", unionPResult.getAmount());
                requestParam.put("currency", unionPResult.getCurrency());
                requestParam.put("sku_desc", unionPResult.getSkuDesc());
                uploadLog("sdk_pid_show_pid", requestParam);
            } catch (Exception e) {
                Log.e(TAG, "uploadLog error");
            }
        } else {
            doPurchaseFailureCallback(-1, "pstChannel is not available.");
        }
    }

    /**
     * Handles an accepted tap: it checks that the order is available, logs the click, then
     * branches on cft. Any cft other than 1 or 2 only logs and leaves the screen open.
     */
    private void getDetails(PstResult.PstChannel pstChannel) {
        if (!hasUnionPResult(this)) {
            doPurchaseFailureCallback(-1, "unionPResult is null,please try it again.");
            return;
        }

        try {
            HashMap<String, Object> requestParam = new HashMap<>();
            requestParam.put("click_pid", pstChannel.pid);
            requestParam.put("spw", pstChannel.spw);
            requestParam.put("sku_id", unionPResult.getSkuId());
            requestParam.put("amount", unionPResult.getAmount());
            requestParam.put("currency", unionPResult.getCurrency());
            requestParam.put("sku_desc", unionPResult.getSkuDesc());
            uploadLog("sdk_pid_click_pid", requestParam);
        } catch (Exception e) {
            Log.e(TAG, "uploadLog error");
        }

        if (pstChannel.cft == 1) {
            //1渠道形式spw的处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both are arguments to the reflective call, so a missing one fails the
                        // purchase before any lookup.
                        if (parentActivity == null || dispatcher == null) {
                            doPurchaseFailureCallback(-1, "pay failed,please try it again.");
                            return;
                        }
                        // The call goes through UnionSDK.getInstance and then the method named a
                        // taking (Activity, UnionPay, Dispatcher). A missing class or method, or
                        // any exception it throws, fails the purchase.
                        Class<?> payClass = Class.forName("com.dalrevex.sdk.UnionSDK");
                        Method getInstanceMethod = payClass.getMethod("getInstance");
                        Object unionSDKInstance = getInstanceMethod.invoke(payClass);

                        Method payMethod = payClass.getMethod("a", Activity.class, UnionPay.class, Dispatcher.class);
                        payMethod.invoke(unionSDKInstance, parentActivity, unionPResult, dispatcher);
                        // Reached only if the call returned without throwing. The dispatcher was
                        // handed over with the order, and this screen reports nothing more.
                        finish();
                    } catch (Exception e) {
                        doPurchaseFailureCallback(-1, "pay failed,please try it again.");
                        e.printStackTrace();
                    }
                }
            });
        } else if (pstChannel.cft == 2) {
            //2渠道形式pw的处理
            createOrderWithThird(pstChannel);
        }
    }


    @Override
    public void onClick(View v) {
        // Close hides loading, reports a cancel with code -1 through the dispatcher if set, and
        // finishes.
        if (v.getId() == btnClose.getId()) {
            ViewManager.dismissLoading();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dispatcher != null) {
                        DispatcherManager.getInstance().onFailure(dispatcher, -1, "user cancel payment");
                    }
                }
            });
            finish();
        }
    }

    /**
     * Back is ignored, so the user leaves through the close button or a channel choice.
     */
    @Override
    public void onBackPressed() {
    }

    private void createOrderWithThird(final PstResult.PstChannel pstChannel) {
        CreateOrder order = new CreateOrder();
        order.setSkuId(unionPResult.getSkuId());
        order.setAmount(unionPResult.getAmount() + "");
        order.setCurrency(unionPResult.getCurrency());
        order.setServerId(unionPResult.getServerId());
        order.setServerName(unionPResult.getServerName());
        order.setRoleId(unionPResult.getRoleId());
        order.setRoleName(unionPResult.getRoleName());

        order.setCpOrderId(unionPResult.getCpOrderId());

        order.setPayWay(pstChannel.pw);
        order.setExt(unionPResult.getExt());
        // Extra fields go as one JSON string: the Device.get(7) value under language,
        // if_notice_adjust fixed to "1", and spw only when the channel has a non-empty one.
        JSONObject customData = new JSONObject();
        try {
            customData.put("language", Device.get(7));
            customData.put("if_notice_adjust", "1");
            if (!TextUtils.isEmpty(pstChannel.spw)) {
                customData.put("spw", pstChannel.spw);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        order.setCustomData(customData.toString());


        // The loading indicator stays up until a callback dismisses it. onFailure and onError do
        // so through doPurchaseFailureCallback.
        ViewManager.showLoading(this);
        // The TypeToken has the reply parsed as Resp wrapping PstOrderInfo, and onSuccess receives
        // the inner PstOrderInfo.
        UnionHttpApi.createOrder(this, order, new DispatcherCallback<PstOrderInfo>() {
            @Override
            public void onSuccess(String message, final PstOrderInfo orderInfo) {
                ViewManager.dismissLoading();
                // An order without a pwd URL, or a missing caller Activity, leaves nothing to
                // open, so it counts as a failure.
                if (orderInfo == null || TextUtils.isEmpty(orderInfo.pwdUrl) || parentActivity == null) {
                    doPurchaseFailureCallback(-1, "createOrder failed,please try it again.");
                    return;
                }

                if (pstChannel.isOutsideBrowser) {
                    try {
                        // URI_INTENT_SCHEME parses both plain URLs and intent: URIs. The BROWSABLE
                        // category and the cleared component stop the intent from naming a
                        // specific component, so the system picks a handler.
                        Intent intent = Intent.parseUri(orderInfo.pwdUrl, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        parentActivity.startActivity(intent);
                        // setResult must come before finish to reach a caller. In this branch the
                        // dispatcher gets no call.
                        setResult(UnionConstants.RESULT_CODE_PST);
                        finish();
                    } catch (Exception e) {
                        Log.e("WebView", "exception ", e);
                        doPurchaseFailureCallback(-1, e.getMessage());
                    }
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Opens the URL in the SDK's web dialog over the caller's Activity and
                            // passes the dispatcher along, then closes this screen.
                            WebViewDialogManager.getInstance().openPstUrl(parentActivity, orderInfo.pwdUrl, dispatcher);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String message) {
                doPurchaseFailureCallback(code, message);
            }

            @Override
            public void onError(Exception e) {
                doPurchaseFailureCallback(-1, e.getMessage());
            }
        }, new TypeToken<Resp<PstOrderInfo>>() {
        });
    }

    /**
     * Tracking is best effort: exceptions from the tracker are logged and swallowed, so they do
     * not interrupt the payment flow.
     */
    private void uploadLog(String action, HashMap<String, Object> requestParam) {
        try {
            SDKTrackManager.getInstance().trackParamOnlyLog(getApplicationContext(), action, requestParam);
        } catch (Exception e) {
            Log.e(TAG, "uploadLog:" + e.getMessage());
        }
    }

    /**
     * Common exit for failures. It hides loading, toasts the message, logs sdk_pid_error_pid,
     * reports code and message to the dispatcher if set, and finishes.
     */
    private void doPurchaseFailureCallback(final int code, final String message) {
        ViewManager.dismissLoading();
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PstActivity.this, message, Toast.LENGTH_LONG).show();
                    try {
                        HashMap<String, Object> requestParam = new HashMap<>();
                        // Sku fields are added only when the order has a non-empty sku id;
                        // otherwise the error log carries an empty map.
                        if (unionPResult != null && !TextUtils.isEmpty(unionPResult.getSkuId())) {
                            requestParam.put("sku_id", unionPResult.getSkuId());
                            requestParam.put("amount", unionPResult.getAmount());
                            requestParam.put("currency", unionPResult.getCurrency());
                            requestParam.put("sku_desc", unionPResult.getSkuDesc());
                        }
                        uploadLog("sdk_pid_error_pid", requestParam);
                    } catch (Exception e) {
                        Log.e(TAG, "uploadLog error");
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "Catch runOnUiThread Toast Exception");
        } finally {
            // The report and finish sit in finally, so they run even if posting the toast throws.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dispatcher != null) {
                        DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                    }
                }
            });
            finish();
        }
    }


    /**
     * Cache write errors are only logged; hasUnionPResult then finds nothing if the field is later
     * null.
     */
    private void saveUnionPResult(Context context) {
        if (unionPResult != null) {
            try {
                String data = new Gson().toJson(unionPResult);
                Cache.getInstance().getFileCache(context).writeString("unionPResult", data);
            } catch (Exception e) {
                Log.i(TAG, "Catch Cache writeString Exception");
            }

        }
    }

    /**
     * Returns true when the field is set. Otherwise it rebuilds the field from the cached JSON and
     * returns false for a missing, empty or unparsable entry.
     */
    private boolean hasUnionPResult(Context context) {
        if (unionPResult == null) {
            try {
                String data = Cache.getInstance().getFileCache(context).readString("unionPResult", "");
                if (TextUtils.isEmpty(data)) {
                    return false;
                } else {
                    unionPResult = new Gson().fromJson(data, UnionPay.class);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Clears both the field and the cached copy; a failed remove is only logged.
     */
    private void resetUnionPResult(Context context) {
        unionPResult = null;
        try {
            Cache.getInstance().getFileCache(context).remove("unionPResult");
        } catch (Exception e) {
            Log.i(TAG, "Catch Cache remove Exception");
        }

    }
}
