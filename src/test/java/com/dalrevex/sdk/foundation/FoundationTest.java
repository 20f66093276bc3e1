/*
 * Foundation classes as the SDK uses them: settings (MetaData), device values (Device, kept ids),
 * resources by name, and the signed-in user kept by AuthManager through a real sign-in and logout.
 */
package com.dalrevex.sdk.foundation;

import android.app.Application;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Exercises SDK foundation helpers under Robolectric, with each test first calling TestEnv.start.
 * The first test turns MetaData's sandbox flag off through a TestEnv setting, checks that
 * Device.get(4) survives Device.init, and looks up resources by name. The second test runs a
 * visitor sign-in, a user-info call and a logout through UnionHttpApi, in that order. It asserts
 * that AuthManager holds the returned user and token between the calls and drops them after
 * logout, so a later user-info call is refused with 401.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * Robolectric's application, the Context given to every SDK call here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsDeviceValuesAndResources() throws Exception {
        TestEnv.start();
        MetaData meta = MetaData.getInstance(app);
        assertTrue(meta.isSandbox());
        assertEquals("google", Device.get(11));
        // The meta instance was taken before this change, yet isSandbox now reads false, so the
        // flag is read at call time rather than fixed by getInstance.
        TestEnv.put("UNION_ENV", "");
        assertFalse(meta.isSandbox());
        // A key absent from the settings gives null rather than throwing.
        assertNull(meta.getValue("UNION_NO_SUCH_KEY"));
        // the per-install device id outlives a restart
        String id = Device.get(4);
        assertNotNull(id);
        // Running init again must load the kept id rather than make a fresh one, or the equality
        // below fails.
        Device.init(app);
        assertEquals(id, Device.get(4));
        assertEquals("api", Resource.getStringValue(app, "union_api_url"));
        assertNotEquals(0, Resource.getLayout(app, "union_loading"));
        assertNotEquals(0, Resource.getId(app, "union_loading_txt"));
        // A name that matches no resource gives 0.
        assertEquals(0, Resource.getStyle(app, "UnionNoSuchStyle"));
    }

    @Test
    public void signedInUserIsKeptUntilLogout() throws Exception {
        TestEnv.start();
        // A role is set first so the assertion after sign-in can show that the sign-in clears it.
        AuthManager.setUserCenterRole(new UnionRole());
        HttpTest.Rec<UnionUser> in = new HttpTest.Rec<>();
        // the server knows this device by another id: that id replaces the local one for good
        UnionReqBody visitor = new UnionReqBody();
        visitor.deviceId = "dev-" + System.nanoTime();
        UnionHttpApi.signInWithVisitorId(app, visitor, in, HttpTest.USER);
        assertEquals("success", in.await());
        Device.init(app);
        assertEquals(visitor.deviceId, Device.get(4));
        // The returned user carries the raw response and request JSON, so the token can be traced
        // to the response and the device id to the request.
        assertTrue(in.data.getResponseJson().contains(in.data.getSourceToken()));
        assertTrue(in.data.getRequestJson().contains(visitor.deviceId));
        assertNull(AuthManager.getUserCenterRole());
        assertEquals(in.data.getUserId(), AuthManager.currentLoginUser(app).getUserId());
        assertEquals(in.data.getSourceToken(), AuthManager.getToken(app));

        // signed-in requests carry the token; the user info is kept with the user
        HttpTest.Rec<UnionUserInfo> info = new HttpTest.Rec<>();
        // The anonymous subclass keeps the generic type Resp<UnionUserInfo> for Gson, which a
        // plain class literal would lose to erasure.
        TypeToken<Resp<UnionUserInfo>> infoType = new TypeToken<Resp<UnionUserInfo>>() {
        };
        UnionHttpApi.getUserInfo(app, info, infoType);
        assertEquals("success", info.await());
        assertEquals(in.data.getNick(), AuthManager.currentLoginUser(app).getUnionUserInfo().nickname);

        HttpTest.Rec<JsonObject> out = new HttpTest.Rec<>();
        UnionHttpApi.logout(app, new UnionReqBody(), out, HttpTest.JSON);
        assertEquals("success", out.await());
        assertNull(AuthManager.currentLoginUser(app));
        // Rec.await cleared the earlier answer, so the same recorder can take this one; with no
        // signed-in user the server refuses the call.
        UnionHttpApi.getUserInfo(app, info, infoType);
        assertEquals("failure 401 please sign in", info.await());
    }
}
