/*
 * Lists the accounts saved on this device; picking one signs in again with its saved token, and
 * "another account" goes to LoginFgt.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.SignInWithAccessToken;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.persistent.AccountEntity;
import com.dalrevex.sdk.ucenter.ui.UiAction;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

import java.util.List;

public class QuickLoginFgt extends BaseFgt {
    /**
     * The rows are added in initData, after initView has found this container.
     */
    private LinearLayout lltAccounts;
    private TextView tvOther;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_quick_login");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        lltAccounts = findViewById(Resource.getId(activity, "llt_accounts"), LinearLayout.class);
        tvOther = findViewById(Resource.getId(activity, "tv_other"), TextView.class);
        setOnClickListener(tvOther);
    }

    @Override
    protected void initData(FragmentActivity activity) {
        super.initData(activity);
        // Database answers with every saved account, most recently saved first, so the rows keep
        // that order. With no saved accounts, only tv_other remains.
        UserCenter.getLocalDatabase(activity).getList(activity, new DispatcherSuccess<List<AccountEntity>>() {
            @Override
            public void onSuccess(String msg, List<AccountEntity> data) {
                for (AccountEntity entity : data) {
                    // Each account gets one plain TextView, built in code rather than from a
                    // layout.
                    TextView tvAccount = new TextView(activity);
                    tvAccount.setText(entity.name);
                    // The padding is in pixels: 24 above and 24 below.
                    tvAccount.setPadding(0, 24, 0, 24);
                    // The tag carries the entity, so onClick can tell an account row apart from
                    // the other views and read its token.
                    tvAccount.setTag(entity);
                    setOnClickListener(tvAccount);
                    lltAccounts.addView(tvAccount);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only account rows carry an AccountEntity tag; tv_other and iv_close have none and fall
        // through to the later branches.
        if (v.getTag() instanceof AccountEntity) {
            // Signs in with the token saved for the chosen account, not the current user's token.
            UnionHttpApi.signInWithAccessToken(activity, new SignInWithAccessToken(((AccountEntity) v.getTag()).token),
                    new DispatcherWithLoading<UnionUser>(activity, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String msg, UnionUser data) {
                            // signedIn saves the account again, which moves it to the top of the
                            // saved list, then notifies and closes the user center.
                            signedIn(msg, data, UserCenter.getSubscribeSignInEvent());
                        }
                    }), new TypeToken<Resp<UnionUser>>() {
                    });
        } else if (v == tvOther) {
            // ACCOUNT_CHOSE_2_LOGIN is not the bind action, so LoginFgt opens in sign-in mode and
            // signs the current user out first.
            PageUtils.startFgt(activity, LoginFgt.class, UiAction.Name.ACCOUNT_CHOSE_2_LOGIN, null, true);
        } else {
            // iv_close reaches BaseFgt here, which closes the user center.
            super.onClick(v);
        }
    }
}
