/*
 * Base page of the user center: inflates getLayoutId(), then runs initView and initData with the
 * activity. Binds iv_close (every page's layout has it; it closes the user center), and holds the
 * helpers the pages share: typed view lookup, click binding, toast, sign-in result and logout.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.persistent.AccountEntity;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

public abstract class BaseFgt extends Fragment implements View.OnClickListener {
    protected FragmentActivity activity;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(activity);
        initData(activity);
    }

    protected void initView(FragmentActivity activity) {
        setOnClickListener(getView().findViewById(Resource.getId(activity, "iv_close")));
    }

    // Pages that load data from the server or the device override this.
    protected void initData(FragmentActivity activity) {
        Logger.print("BaseFgt - initData", getClass().getSimpleName());
    }

    public <V extends View> V findViewById(int id, Class<V> clazz) {
        return clazz.cast(getView().findViewById(id));
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void toastMsg(String msg) {
        Toaster.show(activity, msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Resource.getId(activity, "iv_close")) {
            PageUtils.finishActivity(activity);
        }
    }

    // A sign-in or bind answered: keep the account on this device, tell the listeners and the game, close.
    protected void signedIn(String msg, UnionUser user, Dispatcher<UnionUser> event) {
        UserCenter.getLocalDatabase(activity).insertOrUpdate(new AccountEntity(user));
        if (user.getUnionUserInfo() != null) {
            UserCenter.notifyUserInfoChanged(user.getUnionUserInfo());
        }
        DispatcherManager.getInstance().onSuccess(event, msg, user);
        PageUtils.finishActivity(activity);
    }

    // Server logout (ResponseCallback clears the local user), then the game's logout callback.
    protected void logout() {
        UnionHttpApi.logout(activity, new UnionReqBody(), new DispatcherWithLoading<None>(activity, new DispatcherSuccess<None>() {
            @Override
            public void onSuccess(String msg, None data) {
                DispatcherManager.getInstance().onSuccess(UserCenter.getSubscribeLogoutEvent(), msg, data);
                PageUtils.finishActivity(activity);
            }
        }), new TypeToken<Resp<None>>() {
        });
    }
}
