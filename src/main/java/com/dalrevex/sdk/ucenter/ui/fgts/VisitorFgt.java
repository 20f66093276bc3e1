/*
 * User center of a user without an email ("goat") account: shows the user id and offers to bind
 * an email account (LoginFgt in bind mode) or to log out.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.ui.UiAction;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

public class VisitorFgt extends BaseFgt {
    private TextView tvBind;
    private TextView tvLogout;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_visitor");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        tvBind = findViewById(Resource.getId(activity, "tv_bind"), TextView.class);
        tvLogout = findViewById(Resource.getId(activity, "tv_logout"), TextView.class);
        setOnClickListener(tvBind, tvLogout);
        findViewById(Resource.getId(activity, "tv_account"), TextView.class).setText(
                Resource.getStringValue(activity, "union_current_account") + ": " + AuthManager.currentLoginUser(activity).getUserId());
    }

    @Override
    public void onClick(View v) {
        if (v == tvBind) {
            PageUtils.startFgt(activity, LoginFgt.class, UiAction.Name.VISITOR_IN_2_LOGIN, null, true);
        } else if (v == tvLogout) {
            logout();
        } else {
            super.onClick(v);
        }
    }
}
