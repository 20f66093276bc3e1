/*
 * Shows web pages (pay pages, privacy policy, customer service, announcements) in a full-screen
 * dialog holding a DefaultWebView. The page's JS bridge "SDK" closes the page, asks for the
 * user's and device's info, opens a link in the browser, refreshes the consent mode, goes back and
 * reports a finished payment. A pay page closed without such a report answers "user cancel payment".
 */
package com.dalrevex.sdk.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.functions.Action;

public class WebViewDialogManager {

    private static volatile WebViewDialogManager instance;

    // set by EUStorage.init, run when a page asks to update the consent mode
    private Action consentModeAction;

    private WebViewDialogManager() {
    }

    public static WebViewDialogManager getInstance() {
        if (instance == null) {
            synchronized (WebViewDialogManager.class) {
                if (instance == null) {
                    instance = new WebViewDialogManager();
                }
            }
        }
        return instance;
    }

    public void setConsentModeAction(Action action) {
        consentModeAction = action;
    }

    public void openUrl(Activity activity, String url) {
        open(activity, url, null);
    }

    /**
     * The dispatcher gets the payment the page reports through jsAskConsume, or "user cancel
     * payment" when the page closes without one.
     */
    public void openPstUrl(Activity activity, String url, Dispatcher<JsonObject> dispatcher) {
        open(activity, url, dispatcher);
    }

    /**
     * Hands a file picked for a page back to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DefaultWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    private void open(Activity activity, String url, Dispatcher<JsonObject> dispatcher) {
        Dialog dialog = new Dialog(activity, Resource.getStyle(activity, "UnionBaseTransparentDialog"));
        UnionWebView webView = new UnionWebView(activity, dialog, dispatcher);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // pages such as customer service take keyboard input
        AndroidBug5497Workaround.assistWebView(webView);
        dialog.setOnDismissListener(webView);
        webView.loadUrl(url);
        dialog.show();
    }

    private class UnionWebView extends DefaultWebView implements DialogInterface.OnDismissListener {
        private final Dialog dialog;
        private volatile Dispatcher<JsonObject> dispatcher;

        UnionWebView(Activity activity, Dialog dialog, Dispatcher<JsonObject> dispatcher) {
            super(activity);
            this.dialog = dialog;
            this.dispatcher = dispatcher;
        }

        @JavascriptInterface
        @Override
        public void close() {
            dialog.dismiss();
        }

        @JavascriptInterface
        @Override
        public String jsAskInfo(String juid) {
            JsonObject info = new JsonObject();
            info.addProperty("juid", juid);
            info.addProperty("token", AuthManager.getToken(mContext));
            UnionUser user = AuthManager.currentLoginUser(mContext);
            info.addProperty("user_id", user == null ? null : user.getUserId());
            info.addProperty("device_id", Device.get(4));
            info.addProperty("language", Device.get(7));
            info.addProperty("platform", Device.get(11));
            info.addProperty("sdk_version", Device.get(8));
            return info.toString();
        }

        @JavascriptInterface
        @Override
        public void jsAskToBrowsable(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }

        @JavascriptInterface
        @Override
        public void jsAskUpdateConsentMode() {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (consentModeAction != null) {
                            consentModeAction.run();
                        }
                    } catch (Throwable e) {
                        Logger.print("WebViewDialogManager - jsAskUpdateConsentMode", e);
                    }
                }
            });
        }

        @JavascriptInterface
        @Override
        public void jsAskBack(String id) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        goBack();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * The page reports a finished payment: a JSON object, or a plain id sent as {"id": id}.
         */
        @JavascriptInterface
        @Override
        public void jsAskConsume(String id) {
            JsonObject result;
            try {
                result = new Gson().fromJson(id, JsonObject.class);
            } catch (Exception e) {
                result = new JsonObject();
                result.addProperty("id", id);
            }
            DispatcherManager.getInstance().onSuccess(dispatcher, "success", result);
            dispatcher = null;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (dispatcher != null) {
                DispatcherManager.getInstance().onFailure(dispatcher, -1, "user cancel payment");
                dispatcher = null;
            }
            destroy();
        }
    }
}
