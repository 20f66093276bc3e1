/*
 * Base of the SDK's small dialogs (loading, toast): a Dialog built with the given theme.
 */
package com.dalrevex.sdk.views;

import android.app.Dialog;
import android.content.Context;

public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
