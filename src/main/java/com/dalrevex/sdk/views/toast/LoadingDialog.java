/*
 * Loading indicator dialog with one optional line of text, shown through showTips, which sets or
 * hides the text and then shows the dialog.
 */
package com.dalrevex.sdk.views.toast;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.DefaultDialog;

public class LoadingDialog extends DefaultDialog implements DialogInterface.OnCancelListener {

    private final TextView tips;

    public LoadingDialog(Context context) {
        super(context, Resource.getStyle(context, "UnionMainDialog"));
        // Android requires window features to be requested before setContentView below, so this
        // order must stay.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        this.setContentView(Resource.getLayout(context, "union_loading"));
        tips = (TextView) findViewById(Resource.getId(context, "union_loading_txt"));
        // Starts out not cancellable by back or outside touch; ViewManager makes it cancellable
        // later.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(this);
    }

    /**
     * Takes a string resource id and, unlike the String overload, leaves the text view's
     * visibility as it was.
     */
    public void showTips(int tipText) {
        tips.setText(tipText);
        this.show();
    }

    public void show(){
        super.show();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }


    public void showTips(String msg) {
        tips.setVisibility(TextUtils.isEmpty(msg)?View.GONE:View.VISIBLE);
        if(!TextUtils.isEmpty(msg)) {
            tips.setText(msg);
        }
        this.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
