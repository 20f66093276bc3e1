/*
 * Base WebView for SDK pages: it turns on JavaScript and DOM storage, turns off caching and
 * password saving, and registers itself as the JavaScript object named SDK. Subclasses implement
 * the JsIDispatcher methods that page scripts call. A WebViewClient filters link clicks: http(s)
 * links on the current page's host stay in the view, and all others go out as ACTION_VIEW intents.
 */
package com.dalrevex.sdk.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DefaultWebView extends WebView implements JsIDispatcher {

    protected Context mContext;

    public DefaultWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSavePassword(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小;
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setWebViewClient(createWebViewClient());
        setWebChromeClient(createWebChromeClient());

        // Drops the bridge of that name so page scripts cannot reach it alongside the SDK object.
        removeJavascriptInterface("searchBoxJavaBridge_");
        addJsInterfaceInner(this);
    }

    private WebChromeClient createWebChromeClient() {

        return new DefaultWebChromeClient();

    }

    /**
     * Static, so the reflective lookup runs once and the Method is shared by every instance.
     */
    static Method addJsMethod;

    @SuppressLint("JavascriptInterface")
    private void addJsInterfaceInner(Object object) {
        try {
            findAddJsMethod();
            // Calls addJavascriptInterface through reflection with this view as the object and SDK
            // as its name; the caught exceptions are only printed.
            addJsMethod.invoke(this, object, "SDK");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void findAddJsMethod() throws NoSuchMethodException {
        if (addJsMethod == null) {
            addJsMethod = WebView.class.getDeclaredMethod("addJavascriptInterface", Object.class, String.class);
        }
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView never loads the link by itself; links
                // that pass this test are loaded explicitly with loadUrl.
                if (isHttpUrl(url) && sameSite(view.getUrl(), url)) {
                    view.loadUrl(url);
                } else {
                    // 非 http(s) 链接交给外部应用处理
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // resolveActivity returns null when no installed app handles the URI, and then
                    // the link is dropped without notice.
                    if (mContext != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

        };
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        return "http".compareToIgnoreCase(scheme) == 0 || "https".compareToIgnoreCase(scheme) == 0;
    }

    // a link stays in this view, with its JS bridge, only on the host of the page shown, and not
    // from https down to plain http; any other goes to an outside app as well
    private boolean sameSite(String current, String url) {
        // String.valueOf turns a null current URL into the text null, which parses with no host,
        // so a link that has a host never matches it. Example: the page is on https and the link
        // is plain http on the same host; the hosts match, but the scheme test fails, so the link
        // goes out.
        Uri from = Uri.parse(String.valueOf(current));
        Uri to = Uri.parse(url);
        return TextUtils.equals(from.getHost(), to.getHost())
                && ("https".equalsIgnoreCase(to.getScheme()) || !"https".equalsIgnoreCase(from.getScheme()));
    }

}
