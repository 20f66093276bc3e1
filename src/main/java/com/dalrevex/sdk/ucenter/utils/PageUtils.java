/*
 * Opens the user-center pages: startIntent starts UserCenterActivity on a page, startFgt swaps the
 * shown page inside it. Each page gets its arguments plus the UiAction name it was reached by
 * (argument "action").
 */
package com.dalrevex.sdk.ucenter.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.ui.UiAction;
import com.dalrevex.sdk.ucenter.ui.UserCenterActivity;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;

public class PageUtils {
    // Class name of the page UserCenterActivity shows first.
    public static String currentFgtName;

    public static void startIntent(Activity activity, Class<? extends BaseFgt> clazz) {
        currentFgtName = clazz.getName();
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    public static BaseFgt createByName(String name, @UiAction.Name String action) throws Exception {
        BaseFgt fgt = (BaseFgt) Class.forName(name).newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("action", action);
        fgt.setArguments(arguments);
        return fgt;
    }

    // Replaces the shown page; with addToBackStack, back returns to the page shown before.
    public static void startFgt(FragmentActivity activity, Class<? extends BaseFgt> clazz, @UiAction.Name String action, Bundle bundle, boolean addToBackStack) {
        try {
            BaseFgt fgt = createByName(clazz.getName(), action);
            if (bundle != null) {
                fgt.getArguments().putAll(bundle);
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                    .replace(Resource.getId(activity, "flt_place_holder"), fgt);
            if (addToBackStack) {
                transaction.addToBackStack("fragment_stack");
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.print("PageUtils - startFgt", e.toString());
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
