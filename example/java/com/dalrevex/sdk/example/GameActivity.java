/*
 * The example game's activity (the host's part): starts the SDK, signs in as a visitor, logs an
 * event and reads a few SDK values, keeping each answer in RESULTS; it forwards its lifecycle to
 * the SDK as a game does.
 */
package com.dalrevex.sdk.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.UnionListener;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity {
    // what the SDK answered, in order; done once the last step answered or one failed
    public static final List<String> RESULTS = new ArrayList<>();
    public static boolean done;

    @Override
    protected void attachBaseContext(Context base) {
        // The SDK wraps the base context so that a language saved with setLanguage applies to this
        // activity's resources. It has to be handed to super, because the activity keeps whatever
        // context super receives.
        super.attachBaseContext(UnionSDK.getInstance().attachBaseContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UnionSDK sdk = UnionSDK.getInstance();
        // The listener is set before initSDK because the visitor sign-in reports through signedIn.
        // That calls onLogin before the dispatcher's onSuccess, so RESULTS shows the
        // "UnionListener.onLogin" line ahead of the "signInWithVisitor" line.
        sdk.setUnionListener(new UnionListener() {
            @Override
            public void onLogin(UnionUser user) {
                show("UnionListener.onLogin", user.getUserId());
            }

            @Override
            public void onLogout() {
                show("UnionListener.onLogout", "");
            }
        });
        // The steps are chained: initSDK's success runs the sign-in, and the sign-in's success
        // runs the reads. A failure or error at any step ends the example there, and later steps
        // never run.
        sdk.initSDK(getApplication(), this, this.<JsonObject>answer("initSDK", new Runnable() {
            @Override
            public void run() {
                sdk.signInWithVisitor(GameActivity.this, GameActivity.this.<UnionUser>answer("signInWithVisitor", new Runnable() {
                    @Override
                    public void run() {
                        // With no params the SDK tracks the event with an empty role and server
                        // map.
                        sdk.logEvent(GameActivity.this, "example_level_up");
                        // The value comes from the server's config when it has a plain cs_url
                        // field, and otherwise from the manifest setting of that name.
                        show("getSdkInfo(cs_url)", sdk.getSdkInfo(GameActivity.this, "cs_url"));
                        show("getPlatform", sdk.getPlatform(GameActivity.this));
                        show("getDeviceId", sdk.getDeviceId(GameActivity.this));
                        show("getLanguage", sdk.getLanguage(GameActivity.this));
                        show("getSdkVersion", sdk.getSdkVersion());
                        show("hasGooglePlayServices", sdk.hasGooglePlayServices(GameActivity.this));
                        // Passing null as the next step makes this answer's success set done.
                        sdk.getCountryInfo(GameActivity.this, true, GameActivity.this.<UnionIpInfo>answer("getCountryInfo", null));
                    }
                }));
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume resumes the SDK's plugins and Adjust.
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy stops the repeating network diagnosis once the launcher destroys
        // the activity.
        UnionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets the plugins and the web dialogs receive answers from activities
        // they started.
        UnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Keeps an answer, then runs the next step (null: the example is done).
     */
    private <T> DispatcherCallback<T> answer(final String what, final Runnable next) {
        return new DispatcherCallback<T>() {
            @Override
            public void onSuccess(String msg, T data) {
                // The data is printed with its toString, so a null answer shows as "null".
                show(what, msg + " " + data);
                if (next == null) {
                    done = true;
                } else {
                    next.run();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure sets done at once, so the launcher stops waiting even though the chain
                // is cut short.
                show(what + " failed", code + " " + msg);
                done = true;
            }

            @Override
            public void onError(Exception e) {
                show(what + " error", e);
                done = true;
            }
        };
    }

    private static void show(String what, Object value) {
        // Each line reads as "step: value", in the order the answers arrived.
        RESULTS.add(what + ": " + value);
    }
}
