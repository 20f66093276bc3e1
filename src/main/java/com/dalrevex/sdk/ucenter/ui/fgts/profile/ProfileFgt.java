/*
 * User center of an email ("goat") account: shows the user's info (UserCenter fetched it and
 * ResponseCallback saved it into the signed-in user before this page opened) and offers to
 * switch account, log out or delete the account (the revoke flow, answered by the logout callback).
 */
package com.dalrevex.sdk.ucenter.ui.fgts.profile;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.ui.fgts.BaseFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.QuickLoginFgt;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

public class ProfileFgt extends BaseFgt {
    private TextView tvInfo;
    private TextView tvSwitch;
    private TextView tvLogout;
    private TextView tvDelete;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_profile");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        tvInfo = findViewById(Resource.getId(activity, "tv_info"), TextView.class);
        tvSwitch = findViewById(Resource.getId(activity, "tv_switch"), TextView.class);
        tvLogout = findViewById(Resource.getId(activity, "tv_logout"), TextView.class);
        tvDelete = findViewById(Resource.getId(activity, "tv_delete"), TextView.class);
        setOnClickListener(tvSwitch, tvLogout, tvDelete);
    }

    @Override
    protected void initData(FragmentActivity activity) {
        super.initData(activity);
        UnionUserInfo info = AuthManager.currentLoginUser(activity).getUnionUserInfo();
        tvInfo.setText(Resource.getStringValue(activity, "union_current_account") + ": " + info.email);
        UserCenter.notifyUserInfoChanged(info);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSwitch) {
            PageUtils.startFgt(activity, QuickLoginFgt.class, null, null, true);
        } else if (v == tvLogout) {
            logout();
        } else if (v == tvDelete) {
            UserCenter.launchRevokeAccount(activity, UserCenter.getSubscribeLogoutEvent());
            PageUtils.finishActivity(activity);
        } else {
            super.onClick(v);
        }
    }
}
