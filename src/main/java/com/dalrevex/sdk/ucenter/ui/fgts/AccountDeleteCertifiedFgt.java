/*
 * Makes the logged-in user prove their identity before account deletion, working through the
 * user's bind list one entry at a time. initData fetches the regret period, and initView shows the
 * account being checked and keeps the next button in sync with the password field. Each tap on the
 * right button calls checkThird, which acts on bind entry index: a plugin login for third-party
 * channels, an email captcha for "goat", or a password for "common", with unusable entries skipped
 * by raising index and recursing. checkBindStatus sends the proof to the server and opens
 * AccountDeleteTermFgt with the channel and regretTime when it matches the current user. index,
 * regretTime and the visibility of the captcha, password and container views are state shared
 * across taps.
 */
package com.dalrevex.sdk.ucenter.ui.fgts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.base.plugin.PluginVK;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.GetBindingStatus;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.ucenter.bean.BindStatus;
import com.dalrevex.sdk.ucenter.bean.CanDeleteAccount;
import com.dalrevex.sdk.ucenter.ui.UserCenterActivity;
import com.dalrevex.sdk.ucenter.utils.PageUtils;
import com.dalrevex.sdk.ucenter.utils.UiUtils;
import com.dalrevex.sdk.ucenter.widget.UnionConfirmDialog;
import com.dalrevex.sdk.ucenter.widget.captcha.CaptchaView;

public class AccountDeleteCertifiedFgt extends BaseFgt {
    private ConstraintLayout clyContentContainer;
    private TextView tvDescribe;
    private TextView tvLeft;
    private TextView tvRight;
    private EditText etContent;
    //可撤销删除的期限
    private int regretTime;
    /**
     * Its visibility is used as state: once visible, the next "goat" step checks the typed code
     * instead of sending a new one.
     */
    private CaptchaView cvCaptcha;
    //绑定第三方的顺序
    //由于第三方存在失败,或者跳过的情况,所以需要定义一个索引,当失败后,后面的都是累加
    private int index = 0;

    @Override
    protected void initView(FragmentActivity activity) {
        super.initView(activity);
        int contentId = Resource.getId(getContext(), "tv_describe");
        tvDescribe = findViewById(contentId, TextView.class);
        int containerId = Resource.getId(getContext(), "cly_content_container");
        clyContentContainer = findViewById(containerId, ConstraintLayout.class);

        int etContentId = Resource.getId(getContext(), "et_content");
        etContent = findViewById(etContentId, EditText.class);

        int captchaId = Resource.getId(getContext(), "cv_captcha");
        cvCaptcha = findViewById(captchaId, CaptchaView.class);

        tvLeft = findViewById(Resource.getId(getContext(), "tv_left"), TextView.class);
        tvRight = findViewById(Resource.getId(getContext(), "tv_right"), TextView.class);
        setOnClickListener(tvLeft, tvRight);
        // Only afterTextChanged does work. The other two callbacks are required by TextWatcher.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While index is inside the bind list, only a "common" entry ties the button to
                // non-empty text, and other entries leave it as it is. Past the end of the list
                // the button is always enabled.
                if (index < AuthManager.currentLoginUser(activity).getBindList().length) {
                    String thirdName = AuthManager.currentLoginUser(activity).getBindList()[index];
                    if (TextUtils.isEmpty(thirdName)) {
                        return;
                    }
                    if (TextUtils.equals(thirdName, "common")) {
                        //账号登陆的,如果内容不为空可以点击下一步,为空禁用下一步
                        tvRight.setEnabled(!TextUtils.isEmpty(s.toString()));
                    }
                } else {
                    tvRight.setEnabled(true);
                }
            }
        });
        ((UserCenterActivity) activity).backPressedFinish = true;
        //检测当前账号的绑定列表
        if (AuthManager.currentLoginUser(activity) == null) {
            // Runs after backPressedFinish is set above, so back also closes the activity. With no
            // user there is no bind list to check, so the page shows a message and closes.
            toastMsg("Sorry,Login info is null,please try again later.");
            PageUtils.finishActivity(activity);
            return;
        }
        String accountName;
        // Only the first entry picks the name shown at start. Example: bind list
        // ["common","google"] shows the username. A null or empty list maps to "", which falls to
        // the default case and shows the user id.
        if (AuthManager.currentLoginUser(activity).getBindList() != null && AuthManager.currentLoginUser(activity).getBindList().length > 0) {
            accountName = AuthManager.currentLoginUser(activity).getBindList()[0];
            // An empty first entry is treated as an abnormal account, so the page closes instead
            // of going on.
            if (TextUtils.isEmpty(accountName)) {
                toastMsg(Resource.getStringValue(activity, "union_account_has_abnormal"));
                PageUtils.finishActivity(activity);
                return;
            }
        } else {
            accountName = "";
        }
        // accountName is never null here, because a missing list was mapped to "".
        switch (accountName) {
            case "goat":
                // The user id is shown instead when union is empty.
                boolean isUnionEmpty = TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUnion());
                UnionUser currentLoginUser = AuthManager.currentLoginUser(activity);
                String mailAddress = isUnionEmpty ? currentLoginUser.getUserId() : currentLoginUser.getUnion();
                setText(mailAddress);
                break;
            case "common":
                // The user id is shown instead when the username is empty.
                boolean isUsernameEmpty = TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUsername());
                UnionUser user = AuthManager.currentLoginUser(activity);
                String name = isUsernameEmpty ? user.getUserId() : user.getUsername();
                setText(name);
                break;
            default:
                setText(AuthManager.currentLoginUser(activity).getUserId());
                break;
        }
    }


    @Override
    public void initData(FragmentActivity activity) {
        // Fetches the regret period first, because every path into AccountDeleteTermFgt passes
        // regretTime on.
        super.initData(activity);
        //可删除账号的时间
        DispatcherCallback<CanDeleteAccount> callback = new DispatcherCallback<CanDeleteAccount>() {
            @Override
            public void onSuccess(String msg, CanDeleteAccount data) {
                if (data != null) {
                    // regretTime stays 0 when the response carries no data.
                    regretTime = data.getRegretTime();
                }
                // These are the same checks checkThird uses to skip verification.
                if (activity == null || AuthManager.currentLoginUser(activity) == null ||
                        AuthManager.currentLoginUser(activity).getBindList() == null ||
                        AuthManager.currentLoginUser(activity).getBindList().length == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("regretTime", regretTime);
                    PageUtils.startFgt(activity, AccountDeleteTermFgt.class, null, bundle, true);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                showConfirmDialog();
            }

            @Override
            public void onError(Exception e) {
                showConfirmDialog();
            }
        };

        // The response is parsed as Resp<CanDeleteAccount> through the anonymous TypeToken
        // subclass, which keeps the generic type at runtime.
        UnionHttpApi.getCanDeleteAccount(activity, new DispatcherWithLoading<CanDeleteAccount>(activity, false,
                callback), new TypeToken<Resp<CanDeleteAccount>>() {
        });
    }

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "union_layout_ui_account_delete");
    }


    /**
     * The dialog can't be cancelled by back or an outside touch, so its button is the only way
     * out, and it closes the activity.
     */
    private void showConfirmDialog() {
        UnionConfirmDialog confirmDialog = new UnionConfirmDialog(activity, "", Resource.getStringValue(activity, "union_account_has_abnormal"), Gravity.CENTER, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PageUtils.finishActivity(activity);
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both the left button and the close icon leave the whole flow without deleting anything.
        if (v.getId() == Resource.getId(getContext(), "tv_left") || v.getId() == Resource.getId(getContext(), "iv_close")) {
            PageUtils.finishActivity(activity);
        } else if (v.getId() == Resource.getId(getContext(), "tv_right")) {
            //删除账号
            //按绑定的三方信息依次验证身份
            checkThird();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Each call handles the entry at index. A skipped entry raises index and recurses, so the
     * recursion depth is bounded by the list length.
     */
    private void checkThird() {
        // Unlike a verified path, no "type" is added to the bundle here, only regretTime.
        if (activity == null || AuthManager.currentLoginUser(activity) == null ||
                AuthManager.currentLoginUser(activity).getBindList() == null ||
                AuthManager.currentLoginUser(activity).getBindList().length == 0) {
            Log.e("TAG", "getBindList: error");
            Bundle bundle = new Bundle();
            bundle.putInt("regretTime", regretTime);
            PageUtils.startFgt(activity, AccountDeleteTermFgt.class, null, bundle, true);

        } else {
            // Reached when every entry was skipped or failed. Example: bind list ["facebook"] with
            // the Facebook plugin disabled raises index to 1, and the recursive call lands here
            // and shows the abnormal-account message.
            if (index >= AuthManager.currentLoginUser(activity).getBindList().length) {
                toastMsg(Resource.getStringValue(activity, "union_account_has_abnormal"));
                return;
            }
            switch (AuthManager.currentLoginUser(activity).getBindList()[index]) {
                //绑定的第三方登陆类型：common goat google facebook pgs vk
                case "facebook":
                    setText(AuthManager.currentLoginUser(activity).getUserId());
                    tvRight.setEnabled(true);
                    // The login result arrives later through thirdLoginCallback. A disabled plugin
                    // moves on to the next entry at once.
                    if (PluginFacebook.getInstance().enable(activity)) {
                        PluginFacebook.getInstance().login(activity, thirdLoginCallback("facebook"));
                    } else {
                        index++;
                        checkThird();
                    }
                    break;
                case "goat":
                    tvRight.setEnabled(true);
                    // Visibility here means a code was already sent on an earlier tap, so this tap
                    // verifies it.
                    if (cvCaptcha.getVisibility() == View.VISIBLE) {
                        //已经发送了验证码,此时应该去验证验证码
                        checkBindStatus("goat", null);
                    } else {
                        // Only a union containing "@" is used as an email address; any other value
                        // skips this entry. Because the union is non-empty here, name is always
                        // the union.
                        if (!TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUnion()) && AuthManager.currentLoginUser(activity).getUnion().contains("@")) {
                            etContent.setVisibility(View.GONE);
                            boolean isUnionEmpty = TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUnion());
                            UnionUser currentLoginUser = AuthManager.currentLoginUser(activity);
                            String name = isUnionEmpty ? currentLoginUser.getUserId() : currentLoginUser.getUnion();
                            setText(name);
                            // On success, showing the container and captcha view turns the next
                            // tap into verification. A failure only shows a toast, so the same tap
                            // sends a new code.
                            UnionHttpApi.sendCaptchaToEmail(activity, new SendGuardCode(AuthManager.currentLoginUser(activity).getUnion(), "goat_login"),
                                    new DispatcherWithLoading<>(activity, new DispatcherCallback<None>() {
                                        @Override
                                        public void onSuccess(String msg, None data) {
                                            clyContentContainer.setVisibility(View.VISIBLE);
                                            cvCaptcha.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onFailure(int errCode, String msg) {
                                            toastMsg(msg);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            if (e != null) {
                                                toastMsg(e.getMessage());
                                            }
                                        }
                                    }), new TypeToken<Resp<None>>() {
                            });
                        } else {
                            index++;
                            checkThird();
                        }
                    }
                    break;
                case "google":
                case "pgs":
                case "vk":
                    setText(AuthManager.currentLoginUser(activity).getUserId());
                    tvRight.setEnabled(true);
                    // The same entry is read again to choose which of the three plugins to use.
                    switch (AuthManager.currentLoginUser(activity).getBindList()[index]) {
                        case "google":
                            if (PluginFirebase.getInstance().enable(activity)) {
                                PluginFirebase.getInstance().login(activity, thirdLoginCallback("google"));
                            } else {
                                index++;
                                checkThird();
                            }
                            break;
                        case "pgs":
                            if (PluginPlayGames.getInstance().enable(activity)) {
                                PluginPlayGames.getInstance().login(activity, thirdLoginCallback("pgs"));
                            } else {
                                index++;
                                checkThird();
                            }
                            break;
                        case "vk":
                            if (PluginVK.getInstance().enable(activity)) {
                                PluginVK.getInstance().login(activity, thirdLoginCallback("vk"));
                            } else {
                                index++;
                                checkThird();
                            }
                            break;
                    }
                    break;
                case "common":
                    // The first tap shows the password field, and the second tap, with the field
                    // visible, sends the password for checking.
                    if (etContent.getVisibility() == View.VISIBLE) {
                        tvRight.setEnabled(true);
                        checkBindStatus("common", null);
                    } else {
                        String accountName = TextUtils.isEmpty(AuthManager.currentLoginUser(activity).getUsername()) ? AuthManager.currentLoginUser(activity).getUserId() : AuthManager.currentLoginUser(activity).getUsername();
                        setText(accountName);
                        clyContentContainer.setVisibility(View.VISIBLE);
                        cvCaptcha.setVisibility(View.GONE);
                        //密码输入框
                        etContent.setVisibility(View.VISIBLE);
                        // The button starts enabled only if text is already there, and the
                        // TextWatcher keeps it in sync after that.
                        tvRight.setEnabled(!TextUtils.isEmpty(etContent.getText()));
                    }
                    break;
                default:
                    // Unknown channel names are skipped, and the user id is shown while the next
                    // entry is tried.
                    index++;
                    setText(AuthManager.currentLoginUser(activity).getUserId());
                    tvRight.setEnabled(true);
                    checkThird();
                    break;
            }
        }
    }

    /**
     * Builds "<verify again text>\n<current account label>: <value>" and highlights the value in
     * tvDescribe. Example: value "alice" ends the second line with ": alice", with "alice"
     * highlighted.
     */
    private void setText(String highLightText) {
        String text = Resource.getStringValue(activity, "union_verify_account_again") + "\n" +
                Resource.getStringValue(activity, "union_current_account") + ": " + highLightText;
        UiUtils.setTextHighLight(activity, text, highLightText, tvDescribe);
    }

    //第三方登录回调
    private DispatcherCallback<JsonObject> thirdLoginCallback(String channelName) {
        // Only success does anything: it passes the login JSON to checkBindStatus. On failure or
        // error index is left as it is, so the user can tap again to retry the same channel.
        return new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                Log.e("TAG", "onSuccess: " + channelName);
                checkBindStatus(channelName, data);
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }

            @Override
            public void onError(Exception e) {

            }
        };
    }

    //检测账号绑定的状态
    private void checkBindStatus(String channelName, JsonObject jsonObject) {

        // Each channel sends its own proof as a JSON string: pgs sends "code", vk renames openId
        // to "open_id", goat sends email, captcha and role, common sends username and password,
        // and any other channel sends openId and openUserInfo. jsonObject is null only on the goat
        // and common paths, so the others need a login result that carries these fields.
        GetBindingStatus query = null;
        if (TextUtils.equals("pgs", channelName)) {
            JsonObject ext = new JsonObject();
            ext.addProperty("code", jsonObject.get("code").getAsString());
            query = new GetBindingStatus(channelName, ext.toString());
        } else if (TextUtils.equals("vk", channelName)) {
            JsonObject ext = new JsonObject();
            ext.addProperty("open_id", jsonObject.get("openId").getAsString());
            query = new GetBindingStatus(channelName, ext.toString());
        } else if (TextUtils.equals("goat", channelName)) {
            JsonObject ext = new JsonObject();
            ext.addProperty("email", AuthManager.currentLoginUser(activity).getUnion());
            ext.addProperty("captcha", cvCaptcha.getInputContent());
            ext.addProperty("action", "goat_login");
            // Both role_id and server_id become "" when there is no user-center role or it has no
            // role id.
            ext.addProperty("role_id", AuthManager.getUserCenterRole() == null || AuthManager.getUserCenterRole().getRoleId() == null ? "" : AuthManager.getUserCenterRole().getRoleId());
            ext.addProperty("server_id", AuthManager.getUserCenterRole() == null || AuthManager.getUserCenterRole().getRoleId() == null ? "" : AuthManager.getUserCenterRole().getServerId());
            query = new GetBindingStatus("goat", ext.toString());
        } else if (TextUtils.equals("common", channelName)) {
            JsonObject ext = new JsonObject();
            ext.addProperty("uname", AuthManager.currentLoginUser(activity).getUsername());
            // The password is trimmed, and an empty field sends "".
            ext.addProperty("password", TextUtils.isEmpty(etContent.getText()) ? "" : etContent.getText().toString().trim());
            query = new GetBindingStatus("common", ext.toString());
        } else {
            JsonObject ext = new JsonObject();
            ext.addProperty("openId", jsonObject.get("openId").getAsString());
            ext.addProperty("openUserInfo", jsonObject.get("openUserInfo").getAsString());
            query = new GetBindingStatus(channelName, ext.toString());
        }
        // DispatcherSuccess overrides only onSuccess, so this class defines no failure path for
        // the check.
        UnionHttpApi.postCheckBind(activity,
                query,
                new DispatcherWithLoading<BindStatus>(activity,
                        new DispatcherSuccess<BindStatus>() {
                            @Override
                            public void onSuccess(String msg, BindStatus data) {
                                // A match opens the terms page with the verified channel as
                                // "type", which AccountDeleteDirectionFgt later uses to choose the
                                // name it shows.
                                if (data != null && data.isCurrentUser) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", channelName);
                                    bundle.putInt("regretTime", regretTime);
                                    PageUtils.startFgt(activity, AccountDeleteTermFgt.class, null, bundle, true);
                                } else {
                                    // On a mismatch, index moves on only if the container is
                                    // hidden. The goat captcha and common password steps make it
                                    // visible, so those channels stay on the same entry for
                                    // another try, while plugin channels go on to the next entry
                                    // at the next tap.
                                    if (clyContentContainer.getVisibility() != View.VISIBLE) {
                                        clyContentContainer.setVisibility(View.GONE);
                                        index++;
                                    }
                                }
                            }
                        }), new TypeToken<Resp<BindStatus>>() {
                });
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
