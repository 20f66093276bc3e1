/*
 * Register or sign in with an email ("goat" account): the code is emailed, then the email and code
 * sign in through the third-login path. Reached from VisitorFgt (action VISITOR_IN_2_LOGIN) it
 * binds the email to the current user and answers the bind callback instead of the sign-in one;
 * otherwise the current user is signed out first, so the email signs in as its own account, and is
 * signed in again when that sign-in fails.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.ui.UiAction;
import com.dalrevex.sdk.ucenter.widget.captcha.CaptchaView;

public class LoginFgt extends BaseFgt {
    private EditText etEmail;
    private CaptchaView cvCaptcha;
    private TextView tvSend;
    private TextView tvSubmit;
    private boolean bind;

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_login");
    }

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        etEmail = findViewById(Resource.getId(activity, "et_email"), EditText.class);
        cvCaptcha = findViewById(Resource.getId(activity, "cv_captcha"), CaptchaView.class);
        tvSend = findViewById(Resource.getId(activity, "tv_send"), TextView.class);
        tvSubmit = findViewById(Resource.getId(activity, "tv_submit"), TextView.class);
        setOnClickListener(tvSend, tvSubmit);
        bind = UiAction.Name.VISITOR_IN_2_LOGIN.equals(getArguments().getString("action"));
        tvSubmit.setText(Resource.getStringValue(activity, bind ? "union_bind_account" : "union_sign_in"));
    }

    @Override
    public void onClick(View v) {
        String email = etEmail.getText().toString().trim();
        if (v == tvSend && !TextUtils.isEmpty(email)) {
            UnionHttpApi.sendCaptchaToEmail(activity, new SendGuardCode(email, "goat_login"),
                    new DispatcherWithLoading<None>(activity, new DispatcherSuccess<None>() {
                        @Override
                        public void onSuccess(String msg, None data) {
                            toastMsg(Resource.getStringValue(activity, "union_captcha_sent"));
                        }
                    }), new TypeToken<Resp<None>>() {
                    });
        } else if (v == tvSubmit && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(cvCaptcha.getInputContent())) {
            JsonObject ext = new JsonObject();
            ext.addProperty("email", email);
            ext.addProperty("captcha", cvCaptcha.getInputContent());
            ext.addProperty("action", "goat_login");
            // signing in to another account: the current user's token must not go along, and the
            // user comes back when the sign-in fails
            final UnionUser current = bind ? null : AuthManager.currentLoginUser(activity);
            if (!bind) {
                AuthManager.logout(activity);
            }
            UnionHttpApi.signInWithBindThird(activity, new LoginWithBindThird("goat", ext.toString()),
                    new DispatcherWithLoading<UnionUser>(activity, new DispatcherSuccess<UnionUser>() {
                        @Override
                        public void onSuccess(String msg, UnionUser data) {
                            signedIn(msg, data, bind ? UserCenter.getSubscribeBindGEvent() : UserCenter.getSubscribeSignInEvent());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            AuthManager.persistedUnionUser(activity, null, current);
                        }

                        @Override
                        public void onError(Exception e) {
                            onFailure(0, null);
                        }
                    }), new TypeToken<Resp<UnionUser>>() {
                    });
        } else {
            super.onClick(v);
        }
    }
}
