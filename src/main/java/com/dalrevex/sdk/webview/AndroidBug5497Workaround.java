/*
 * Resizes a WebView when the on-screen keyboard appears or goes away. A global layout listener
 * compares the bottom of the window's visible frame with the root view's height. It then sets the
 * view's layout height to the visible part, or back to the height it had on its first layout.
 */
package com.dalrevex.sdk.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

public class AndroidBug5497Workaround {

	// To use this class, invoke assistWebView() on a WebView.

	private View mChildOfContent;
	private int contentHeight;
	private boolean isfirst = true;
	private int usableHeightPrevious;
	private ViewGroup.LayoutParams frameLayoutParams;

	public static void assistWebView(WebView  content) {
		// The instance is not kept here; the layout listener's reference to it keeps it alive.
		new AndroidBug5497Workaround(content);
	}

	private AndroidBug5497Workaround(WebView  content) {
		mChildOfContent = content;
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				if (isfirst) {  
					contentHeight = mChildOfContent.getHeight();
					isfirst = false;
				}
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// usableHeightPrevious starts at 0, so the first layout always runs this branch.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// Example: root 2000 and visible bottom 1200 give a difference of 800, above 500, so
			// the height becomes 1200; a bottom of 1900 gives 100 and restores contentHeight.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = contentHeight;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return r.bottom;
	}
}
