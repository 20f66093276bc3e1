/*
 * Deletion applied: shows the days it can still be undone ("regretTime") and the deletion date
 * ("deleteTime", unix seconds). However the page closes, the revoke callback is answered (the SDK's
 * callback signs the user out).
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

import java.text.DateFormat;
import java.util.Date;

public class AccountDeleteSuccessFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_account_delete");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        // The left button is hidden, which leaves OK as the only action besides iv_close.
        findViewById(Resource.getId(activity, "tv_left"), TextView.class).setVisibility(View.GONE);
        TextView tvRight = findViewById(Resource.getId(activity, "tv_right"), TextView.class);
        tvRight.setText(Resource.getStringValue(activity, "union_ok"));
        setOnClickListener(tvRight);
        // Seconds are multiplied by 1000L as a long, because 1,700,000,000 × 1000 overflows an int
        // but fits in a long. A missing argument reads as 0.
        String deleteDate = DateFormat.getDateInstance().format(new Date(getArguments().getInt("deleteTime") * 1000L));
        // The format string receives regretTime first and the formatted date second.
        findViewById(Resource.getId(activity, "tv_describe"), TextView.class).setText(String.format(
                Resource.getStringValue(activity, "union_account_delete_success"), getArguments().getInt("regretTime"), deleteDate));
    }

    @Override
    public void onClick(View v) {
        // This overrides BaseFgt.onClick without calling it, so OK and iv_close both simply close
        // the activity.
        PageUtils.finishActivity(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, after super, so the revoke callback fires whichever way the
        // page was closed.
        DispatcherManager.getInstance().onSuccess(UserCenter.getSubscribeRevokeAccountEvent(), "revoke account success", new None());
    }
}
