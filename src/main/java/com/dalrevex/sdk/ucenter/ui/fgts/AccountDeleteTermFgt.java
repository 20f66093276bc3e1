/*
 * Deletion terms: shows how many days the deletion can still be undone ("regretTime"); agreeing
 * goes on to AccountDeleteDirectionFgt with the same arguments (its "type" included).
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

public class AccountDeleteTermFgt extends BaseFgt {

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_account_delete");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        TextView tvRight = findViewById(Resource.getId(activity, "tv_right"), TextView.class);
        setOnClickListener(findViewById(Resource.getId(activity, "tv_left"), TextView.class), tvRight);
        tvRight.setText(Resource.getStringValue(activity, "union_agree"));
        findViewById(Resource.getId(activity, "tv_describe"), TextView.class).setText(
                String.format(Resource.getStringValue(activity, "union_account_delete_term"), getArguments().getInt("regretTime")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(activity, "tv_right")) {
            PageUtils.startFgt(activity, AccountDeleteDirectionFgt.class, null, getArguments(), true);
        } else {
            // tv_left and iv_close give up the deletion.
            PageUtils.finishActivity(activity);
        }
    }
}
