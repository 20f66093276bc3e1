/*
 * Short-lived message dialog: showMsg sets the text and shows it. Every show starts a Timer that
 * dismisses the dialog after showTime milliseconds, which is one second unless setShowTime changes
 * it.
 */
package com.dalrevex.sdk.views.toast;

import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.views.DefaultDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示对话框
 */
public class ToastDialog extends DefaultDialog{
    // 这里重新定义一套短时间和长时间。
    public static final int DIALOG_SHOW_TIME_LONG  = 3 * 1000;// 3s
    public static final int DIALOG_SHOW_TIME_SHORT = 1 * 1000;// 1s
    /**
     * Read when show is called, so a new value applies from the next show on.
     */
    private int  showTime = DIALOG_SHOW_TIME_SHORT;

    private final TextView tips;
    private Timer timer;

    public ToastDialog(Context context) {
        super(context, Resource.getStyle(context, "UnionToastDialog"));
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        tips = new TextView(context);
        tips.setBackgroundResource(Resource.getDrawable(context,"union_text_toast_bg"));
        tips.setPadding(20, 20, 20, 20);
        this.setContentView(tips);
        this.setCancelable(true);
    }

    /**
     * Left empty, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public void showMsg(String msg) {
        tips.setText(msg);
        this.show();
    }

    @Override
    public void show() {
        // dismissDialog closes nothing here; it arms the timer that will close the dialog later.
        dismissDialog();
        super.show();
    }



    // 显示时长结束后自动关闭
    private void dismissDialog(){
        // a message shown again restarts the time
        if (timer != null) {
            timer.cancel();
        }
        // A fresh Timer is needed because a cancelled Timer cannot schedule more tasks.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread, after the delay.
                ToastDialog.this.dismiss();
            }
        }, getShowTime());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private int getShowTime(){
        return showTime;
    }

    /**
     * 设置显示时长  单位：毫秒
     * */
    public void setShowTime(int showTime){
        this.showTime = showTime;
    }


}
