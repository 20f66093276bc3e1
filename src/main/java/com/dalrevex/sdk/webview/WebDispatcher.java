/*
 * Declares jsAskConsume, the one script-callable method JsIDispatcher builds on.
 */
package com.dalrevex.sdk.webview;

import android.webkit.JavascriptInterface;

public interface WebDispatcher {
    @JavascriptInterface
    void jsAskConsume(String id);
}
