/*
 * Script-callable methods, beyond the WebDispatcher one, that an object registered as a JavaScript
 * interface exposes to page code.
 */
package com.dalrevex.sdk.webview;

import android.webkit.JavascriptInterface;

public interface JsIDispatcher extends WebDispatcher {
    @JavascriptInterface
    void close();

    @JavascriptInterface
    String jsAskInfo(String juid);

    @JavascriptInterface
    void jsAskToBrowsable(String url);

    @JavascriptInterface
    void jsAskUpdateConsentMode();

    @JavascriptInterface
    void jsAskBack(String id);
}
