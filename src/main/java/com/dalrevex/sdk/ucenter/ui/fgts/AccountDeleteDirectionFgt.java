/*
 * Shows the last confirmation before deletion: the current account name, picked by the "type"
 * argument, above a warning. The right button posts the delete request, and on success opens
 * AccountDeleteSuccessFgt with the regret and delete times from the response. The left button or
 * close icon closes the activity without deleting.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.ucenter.bean.CanDeleteAccount;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.ucenter.utils.UiUtils;

public class AccountDeleteDirectionFgt extends BaseFgt {
    private TextView tvTitle;
    private TextView tvDescribe;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * The verified channel name from the arguments. It only chooses which identifier is displayed.
     */
    private String type;

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        tvTitle = findViewById(Resource.getId(getContext(), "tv_title"), TextView.class);
        tvDescribe = findViewById(Resource.getId(getContext(), "tv_describe"), TextView.class);
        tvLeft = findViewById(Resource.getId(getContext(), "tv_left"), TextView.class);
        tvRight = findViewById(Resource.getId(getContext(), "tv_right"), TextView.class);
        setOnClickListener(tvLeft, tvRight);
        tvTitle.setVisibility(View.VISIBLE);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, type stays null and the user id is shown.
            type = arguments.getString("type");
            Logger.print("AccountDeleteDirectionFgt - initView", type);
        }

        // Only "common" and "goat" choose another identifier, each falling back to the user id
        // when empty. Example: type "vk" shows the user id, and type "common" with username
        // "alice" shows "alice".
        String name = AuthManager.currentLoginUser(activity).getUserId();
        if (TextUtils.isEmpty(type)) {
            name = AuthManager.currentLoginUser(activity).getUserId();
        } else if (TextUtils.equals(type, "common")) {
            if (TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUsername())) {
                name = AuthManager.currentLoginUser(activity).getUserId();
            } else {
                name = AuthManager.currentLoginUser(activity).getUsername();
            }
        } else if (TextUtils.equals(type, "goat")) {
            if (TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUnion())) {
                name = AuthManager.currentLoginUser(activity).getUserId();
            } else {
                name = AuthManager.currentLoginUser(activity).getUnion();
            }
        }
        // Unlike the verification page, the account line comes first and the deletion warning
        // second. The name is highlighted inside the text.
        String text = Resource.getStringValue(activity, "union_current_account") + ": " + name + "\n" +
                Resource.getStringValue(activity, "union_account_will_be_delete");
        UiUtils.setTextHighLight(activity, text, name, tvDescribe);
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as AccountDeleteCertifiedFgt. This page also makes tv_title
        // visible.
        return Resource.getLayout(getActivity(), "union_layout_ui_account_delete");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(getContext(), "tv_left") || v.getId() == Resource.getId(getContext(), "iv_close")) {
            PageUtils.finishActivity(activity);
        } else if (v.getId() == Resource.getId(getContext(), "tv_right")) {
            //删除账号
            UnionHttpApi.postDeleteAccount(activity,
                    new DispatcherWithLoading<CanDeleteAccount>(activity,
                            new DispatcherSuccess<CanDeleteAccount>() {
                                @Override
                                public void onSuccess(String msg, CanDeleteAccount data) {
                                    // Both times are read from the delete response and passed on,
                                    // so the success page shows what the server returned.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("regretTime", data.getRegretTime());
                                    bundle.putInt("deleteTime", data.getDeleteTime());
                                    PageUtils.startFgt(activity, AccountDeleteSuccessFgt.class, null, bundle, true);
                                }
                            }), new TypeToken<Resp<CanDeleteAccount>>() {
                    });
        } else {
            super.onClick(v);
        }
    }
}
