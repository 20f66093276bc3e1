/*
 * Hosts the user-center screens as fragments inside one full-screen, immersive activity whose
 * orientation is locked to the one the screen has at start. onCreate adds the fragment named by
 * PageUtils.currentFgtName as the first back-stack entry, so that name must be set before the
 * activity is launched. The back key pops fragments until one is left and then finishes, unless a
 * fragment has set backPressedFinish. Activity results go to the plugin manager and the web view
 * dialog manager, because screens started from here can open third-party login flows.
 */
package com.dalrevex.sdk.ucenter.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.webview.WebViewDialogManager;

public class UserCenterActivity extends AppCompatActivity {
    /**
     * Public so fragments can set it: AccountDeleteCertifiedFgt sets it true so back closes the
     * whole activity instead of popping one page. Defaults to false.
     */
    public boolean backPressedFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // runs before the layout is set below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API levels above 14 this hides the navigation bar and status bar and keeps sticky
        // immersive mode through the window attributes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.setAttributes(params);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        try {
            // Locking to the current orientation stops rotation from recreating the activity; a
            // failure is only logged, so creation goes on.
            if (Screen.isScreenLandscape(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            Logger.print("UserCenterActivity - onCreate", e.toString());
        }
        try {
            // Any failure while loading resources or adding the first page shows a generic error
            // toast instead of crashing.
            overridePendingTransition(Resource.getAnim(this, "union_anim_fgt_from_right"),
                    Resource.getAnim(this, "union_anim_fgt_to_right"));
            setContentView(Resource.getLayout(this, "union_layout_ui_container"));
            BaseFgt fgt = PageUtils.createByName(PageUtils.currentFgtName, null);
            // Adding the first page to the back stack makes its entry count 1, which onKeyDown
            // uses to tell the last page apart. commitAllowingStateLoss avoids an exception if
            // state was already saved.
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("fragment_stack")
                    .add(Resource.getId(this, "flt_place_holder"), fgt)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Toaster.show(this, Resource.getStringValue(this, "union_common_error"));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The same animation pair runs when the activity closes as when it opens.
        overridePendingTransition(Resource.getAnim(this, "union_anim_fgt_from_right"),
                Resource.getAnim(this, "union_anim_fgt_to_right"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedFinish) {
                // 强制销毁当前页面
                finish();
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Example: first page (count 1), then an avatar page pushed (count 2); back pops
                // to count 1, and back again finishes instead of leaving an empty container.
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    fragmentManager.popBackStackImmediate();
                }
            }
        }
        // Back is handled here; other keys, such as volume, go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then both managers get the same request and result codes.
        PluginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
