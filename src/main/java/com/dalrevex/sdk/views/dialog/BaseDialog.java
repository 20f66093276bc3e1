/*
 * Template for the SDK's dialogs: subclasses supply four setup hooks that onCreate calls in a
 * fixed order (beforeInitView, initView, initListener, initData). Subclasses may override
 * isFullScreen so the window is stretched to the screen size once it is attached. The constructor
 * keeps the activity both weakly and as context, and the public setters adjust the gravity, size
 * and animation of the dialog's window.
 */
package com.dalrevex.sdk.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;

import java.lang.ref.WeakReference;

/**
 * 项目统一Dialog模板
 */
abstract public class BaseDialog extends Dialog {

    /**
     * Set once in the constructor from the weak reference, so it holds the activity that was
     * passed in.
     */
    public Context context;
    public WeakReference<Activity> activityWeak;

    /**
     * Looks up the style named UnionBaseTransparentDialog through Resource and passes its id on as
     * the theme.
     */
    public BaseDialog(Activity activity) {
        this(activity, Resource.getStyle(activity, "UnionBaseTransparentDialog"));
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        activityWeak = new WeakReference<>(activity);
        context = activityWeak.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run after super.onCreate so the window exists, and initView comes before
        // initListener and initData, so those two can use the views it finds.
        beforeInitView();
        initView();
        initListener();
        initData();
    }

    // =============================================================================
    // ============================ 尽可能不修改以下内容 ==============================
    // =============================================================================

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizing happens here rather than in onCreate, so the full-screen size is applied each
        // time the dialog's window is attached.
        setFullScreen();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setFullScreen() {
        if (isFullScreen()) {
            // Takes the width and height from Screen for the dialog's context and applies them
            // through setSize.
            int height = Screen.getScreenHeight(getContext());
            int width = Screen.getScreenWidth(getContext());
            setSize(width, height);
        }
    }


    public void setLocation(int gravity){
        getWindow().setGravity(gravity);
    }

    /**
     * 设置宽度
     * @param Width
     */
    public void setWidthSize(int Width){
        // Reads the current attributes and writes them back so only the width changes;
        // setParamsSize does the same for both width and height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width  = Width;
        getWindow().setAttributes(params);
    }
    public void setParamsSize(int Width,int Height){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width  = Width;
        params.height = Height;
        getWindow().setAttributes(params);
    }

    /**
     * 设置弹窗宽和高
     * @param Width
     * @param Height
     */
    public void setSize(int Width, int Height){
        getWindow().setLayout(Width,Height);
    }

    /**
     * 设置弹窗动画
     * @param anim
     */
    public void setAnim(int anim) {
        getWindow().setWindowAnimations(anim);
    }

    /**
     * 是否要改变弹窗动画，默认true
     */
    public boolean isChangeDialogAnimation() {
        return true;
    }
    // =============================================================================
    // ============================ 尽可能不修改以上内容 ==============================
    // =============================================================================

    /**
     * 是否全屏
     *
     * @return 返回true执行setFullScreen()方法, 返回false不执行setFullScreen()方法. 默认为false
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 在加载这个dialog之前，可以做一些动作
     */
    abstract protected void beforeInitView();

    /**
     * 控件的初始化，都写到这个函数内
     */
    abstract protected void initView();

    /**
     * Listener监听的代码都写到这个函数内
     */
    abstract protected void initListener();

    /**
     * 数据的初始化，都写到这个函数内
     */
    abstract protected void initData();
}
