/*
 * User center (J6, the login screens of J4) and account deletion (J7): the pages UserCenter opens
 * in UserCenterActivity, driven by clicks on their real layouts against the stand-in server.
 */
package com.dalrevex.sdk.ucenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.dalrevex.sdk.ucenter.persistent.AccountEntity;
import com.dalrevex.sdk.ucenter.persistent.Database;
import com.dalrevex.sdk.ucenter.ui.UserCenterActivity;
import com.dalrevex.sdk.ucenter.ui.fgts.AccountDeleteCertifiedFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.AccountDeleteDirectionFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.AccountDeleteSuccessFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.AccountDeleteTermFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.LoginFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.QuickLoginFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.VisitorFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.profile.ProfileFgt;
import com.dalrevex.sdk.views.ViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts a page through an SDK or UserCenter call from host, then builds the started
 * UserCenterActivity with open. It clicks views by resource id and, in settle, waits until no
 * loading view is shown. Callbacks made by cb store their result in got under a name, and await
 * polls until that name is set.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * JUnit builds a new test object for each test, so this map starts empty every time. A key,
     * once set, is never removed, so each name is used once within a test.
     */
    private final Map<String, Object> got = new HashMap<>();
    private GameServerStub server;
    private Activity host;
    /**
     * Controller of the last page built by open; current reads the page's fragment, and a test can
     * drive the page's lifecycle through it.
     */
    private ActivityController<UserCenterActivity> page;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        // the saved-account store is kept per process: each test starts with an empty one
        Field database = UserCenter.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        // settle waits for ViewManager.loading to be null, so a loading view still shown from an
        // earlier test must not be left up.
        ViewManager.dismissLoading();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthManager.logout(host);
    }

    @Test
    public void signInLogoutQuickLoginAndOtherAccount() throws Exception {
        // A new address on every run, so the server sees an account it has not met before.
        String email = "uc" + System.nanoTime() + "@mail.test";
        // no saved account: the register/login page; the emailed code signs in
        UnionSDK.getInstance().signIn(host, cb("in"));
        UserCenterActivity uc = open(host, LoginFgt.class);
        emailLogin(uc, email);
        UnionUser user = (UnionUser) await("in");
        assertEquals(email, user.getUnion());
        assertEquals(user.getUserId(), AuthManager.currentLoginUser(host).getUserId());
        // A successful sign-in closes the page by itself.
        assertTrue(uc.isFinishing());
        // an email account gets the profile page with its server info; logout signs out
        UserCenter.launchProfileUserCenterUI(host, cb("switch"), cb("bind"), cb("out"));
        uc = open(host, ProfileFgt.class);
        assertTrue(text(uc, "tv_info").endsWith(email));
        click(uc, "tv_logout");
        await("out");
        assertNull(AuthManager.currentLoginUser(host));
        assertTrue(uc.isFinishing());
        // the saved account: quick login lists it and signs in again with its token
        UnionSDK.getInstance().signIn(host, cb("again"));
        uc = open(host, QuickLoginFgt.class);
        LinearLayout accounts = view(uc, "llt_accounts");
        // One entry, because the store was emptied in setUp and only this account has signed in
        // since.
        assertEquals(1, accounts.getChildCount());
        assertEquals(email, ((TextView) accounts.getChildAt(0)).getText().toString());
        accounts.getChildAt(0).performClick();
        assertEquals(user.getUserId(), ((UnionUser) await("again")).getUserId());
        // another account: a wrong code keeps the first user signed in after closing
        String other = "uo" + System.nanoTime() + "@mail.test";
        UserCenter.launchLoginUserCenterUI(host, cb("wrong"));
        uc = open(host, QuickLoginFgt.class);
        click(uc, "tv_other");
        type(uc, "et_email", other);
        click(uc, "tv_send");
        // "1" is not the code the server sent, so submit fails and shows the toast.
        type(uc, "cv_captcha", "1");
        click(uc, "tv_submit");
        assertEquals("wrong captcha", ShadowToast.getTextOfLatestToast());
        click(uc, "iv_close");
        assertTrue(uc.isFinishing());
        assertEquals(user.getUserId(), AuthManager.currentLoginUser(host).getUserId());
        // Asking the server for the signed-in user's info confirms that the session still belongs
        // to the first account.
        UnionHttpApi.getUserInfo(host, cb("info"), new TypeToken<Resp<UnionUserInfo>>() {
        });
        assertEquals(email, ((UnionUserInfo) await("info")).email);
        // the right code signs in as its own user, saved beside the first
        UserCenter.launchLoginUserCenterUI(host, cb("other"));
        uc = open(host, QuickLoginFgt.class);
        click(uc, "tv_other");
        emailLogin(uc, other);
        UnionUser second = (UnionUser) await("other");
        assertNotEquals(user.getUserId(), second.getUserId());
        assertEquals(other, second.getUnion());
        // Both accounts are now saved, newest first, with the second account at index 0.
        UserCenter.getLocalDatabase(host).getList(host, cb("list"));
        List<AccountEntity> list = (List<AccountEntity>) await("list");
        assertEquals(2, list.size());
        assertEquals(second.getUserId() + " " + other, list.get(0).userId + " " + list.get(0).name);
        assertEquals(user.getUserId() + " " + email, list.get(1).userId + " " + list.get(1).name);
    }

    @Test
    public void visitorBindsEmailThenDeletesAccount() throws Exception {
        String uid = vkUser();
        String email = "del" + System.nanoTime() + "@mail.test";
        // no email account: the visitor page; binding an email answers the bind callback only
        UserCenter.launchProfileUserCenterUI(host, cb("switch"), cb("bind"), cb("out"));
        UserCenterActivity uc = open(host, VisitorFgt.class);
        // The visitor page ends its account line with the VK user's id.
        assertTrue(text(uc, "tv_account").endsWith(uid));
        click(uc, "tv_bind");
        // The bind button swaps in LoginFgt within the same activity, so emailLogin works on uc as
        // it is.
        assertTrue(current() instanceof LoginFgt);
        emailLogin(uc, email);
        assertEquals(uid, ((UnionUser) await("bind")).getUserId());
        assertFalse(got.containsKey("switch"));
        // After binding, the bind list holds vk followed by goat.
        assertArrayEquals(new String[]{"vk", "goat"}, AuthManager.currentLoginUser(host).getBindList());
        // deletion with the VK plugin off: vk is skipped, the code emailed to the account verifies
        TestEnv.put("VK_CLIENT_SECRET", "");
        UnionSDK.getInstance().revokeAccount(host, cb("revoke"));
        uc = open(host, AccountDeleteCertifiedFgt.class);
        // The first click reveals the code field. A wrong code keeps the page, while the server's
        // code for email moves on to the terms.
        click(uc, "tv_right");
        assertEquals(View.VISIBLE, view(uc, "cv_captcha").getVisibility());
        type(uc, "cv_captcha", "1");
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteCertifiedFgt);
        type(uc, "cv_captcha", server.captcha(email));
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteTermFgt);
        // The terms page and the success page both state a 15-day period; the direction page names
        // the bound email.
        assertTrue(text(uc, "tv_describe").contains(" 15 days"));
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteDirectionFgt);
        assertTrue(text(uc, "tv_describe").contains(email));
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteSuccessFgt);
        assertTrue(text(uc, "tv_describe").contains(" 15 days"));
        click(uc, "tv_right");
        assertTrue(uc.isFinishing());
        // Robolectric does not run the lifecycle when an activity finishes, so the test drives it
        // through to destroy before waiting for the revoke callback.
        page.pause().stop().destroy();
        await("revoke");
        // Revoking signs the user out.
        assertNull(AuthManager.currentLoginUser(host));
    }

    @Test
    public void deletionAsksPasswordOfAccount() throws Exception {
        vkUser();
        String email = "pw" + System.nanoTime() + "@mail.test";
        // Sends a code to the new email, then binds that email with the password secret1 and the
        // code, giving the VK user an email account with a password.
        UnionSDK.getInstance().sendGuardCode(host, email, cb("sent"));
        await("sent");
        UnionSDK.getInstance().bindWithAccount(host, email, "secret1", server.captcha(email), cb("bound"));
        await("bound");
        TestEnv.put("VK_CLIENT_SECRET", "");
        UserCenter.launchRevokeAccount(host, cb("revoke"));
        UserCenterActivity uc = open(host, AccountDeleteCertifiedFgt.class);
        // vk skipped: the account asks its password, next is off while it is empty
        click(uc, "tv_right");
        assertTrue(text(uc, "tv_describe").endsWith(email));
        assertEquals(View.VISIBLE, view(uc, "et_content").getVisibility());
        // Next stays disabled until the password field has text; typing anything turns it on.
        assertFalse(view(uc, "tv_right").isEnabled());
        type(uc, "et_content", "wrong");
        assertTrue(view(uc, "tv_right").isEnabled());
        // A wrong password leaves the page in place, while secret1 moves on to the terms.
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteCertifiedFgt);
        type(uc, "et_content", "secret1");
        click(uc, "tv_right");
        assertTrue(current() instanceof AccountDeleteTermFgt);
        // cancel on the terms: closed, still signed in, no callback
        click(uc, "tv_left");
        assertTrue(uc.isFinishing());
        assertNotNull(AuthManager.currentLoginUser(host));
        assertFalse(got.containsKey("revoke"));
    }

    @Test
    public void savedAccountsNewestFirst() throws Exception {
        Database db = UserCenter.getLocalDatabase(host);
        // Three saves, with userId 1 saved twice: the second save replaces token a with c and puts
        // that entry first. Two entries remain: 1 (token c), then 2.
        for (String json : new String[]{"{userId:'1',token:'a'}", "{userId:'2',token:'b'}", "{userId:'1',token:'c'}"}) {
            db.insertOrUpdate(new Gson().fromJson(json, AccountEntity.class));
        }
        db.getList(host, cb("list"));
        List<AccountEntity> list = (List<AccountEntity>) await("list");
        assertEquals(2, list.size());
        assertEquals("c", list.get(0).token);
        assertEquals("2", list.get(1).userId);
        db.getOneByUserId(host, "3", cb("one"));
        // There is no entry for id 3, so onFailure is called, and cb stores that as "failure code
        // msg".
        assertTrue(String.valueOf(await("one")).startsWith("failure"));
    }

    // A new user signed in with a VK account (bind list [vk]); returns its id.
    private String vkUser() throws Exception {
        // A random open_id makes the server create a new user on each call.
        UnionHttpApi.signInWithBindThird(host, new LoginWithBindThird("vk", "{\"open_id\":\"" + UUID.randomUUID() + "\"}"),
                cb("vk"), new TypeToken<Resp<UnionUser>>() {
                });
        return ((UnionUser) await("vk")).getUserId();
    }

    // On the open LoginFgt: send the code to the email, type it, submit.
    private void emailLogin(UserCenterActivity uc, String email) throws Exception {
        type(uc, "et_email", email);
        click(uc, "tv_send");
        type(uc, "cv_captcha", server.captcha(email));
        click(uc, "tv_submit");
    }

    // The user center that `from` started, once its first page (of class first) is shown.
    private UserCenterActivity open(Activity from, Class<?> first) throws Exception {
        // The first settle lets the request that starts the page finish. getNextStartedActivity
        // then takes the intent host started, and setup runs the page through create, start and
        // resume before the second settle waits for the page's own requests. The intent is
        // consumed, so each start is opened once.
        settle();
        page = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        settle();
        assertTrue(first.isInstance(current()));
        return page.get();
    }

    private Fragment current() {
        return page.get().getSupportFragmentManager().findFragmentById(Resource.getId(host, "flt_place_holder"));
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a mismatch fails with a
     * ClassCastException at the caller.
     */
    private <V extends View> V view(Activity a, String id) {
        return (V) a.findViewById(Resource.getId(a, id));
    }

    private String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    private void click(Activity a, String id) throws Exception {
        // settle runs after every click, so any request the click starts is answered before the
        // next assertion.
        view(a, id).performClick();
        settle();
    }

    // Runs the main looper until the request in flight (its loading view) is answered.
    private void settle() throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ViewManager.loading == null;
            }
        });
    }

    private Object await(final String name) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.containsKey(name);
            }
        });
        return got.get(name);
    }

    private <T> DispatcherCallback<T> cb(final String name) {
        return new DispatcherCallback<T>() {
            @Override
            public void onSuccess(String msg, T data) {
                // A success with no data stores msg instead, so await still finds the key.
                got.put(name, data == null ? msg : data);
            }

            @Override
            public void onFailure(int code, String msg) {
                got.put(name, "failure " + code + " " + msg);
            }

            @Override
            public void onError(Exception e) {
                got.put(name, e);
            }
        };
    }
}
