/*
 * Confirmation dialog: an optional title, a message laid out with the given gravity and one OK
 * button that calls the listener.
 */
package com.dalrevex.sdk.ucenter.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

public class UnionConfirmDialog extends AlertDialog {

    public UnionConfirmDialog(Activity activity, String title, String message, int gravity, DialogInterface.OnClickListener listener) {
        super(activity);
        setTitle(title);
        TextView tvMessage = new TextView(activity);
        tvMessage.setText(message);
        tvMessage.setGravity(gravity);
        tvMessage.setPadding(48, 48, 48, 48);
        setView(tvMessage);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), listener);
    }
}
