/*
 * Stand-in for Firebase Crashlytics (not the real SDK): there is no crash report here, so user id,
 * custom keys and log lines are not kept.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void log(String msg) {
    }
}
