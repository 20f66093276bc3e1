/*
 * Keeps the latest result of each network check as JSON in the SharedPreferences file
 * union_net_diag, under the key NetDiag gives for that kind of check.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class NetDiagStorage {
    private static volatile NetDiagStorage instance;
    private final Context context;
    private final SharedPreferences preferences;

    private NetDiagStorage(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("union_net_diag", Context.MODE_PRIVATE);
    }

    // one instance per application context (as MetaData): a new application gets a new one
    public static NetDiagStorage getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            synchronized (NetDiagStorage.class) {
                if (instance == null || instance.context != app) {
                    instance = new NetDiagStorage(app);
                }
            }
        }
        return instance;
    }

    public void setNetDiagResult(String key, Object result) {
        preferences.edit().putString(key, new Gson().toJson(result)).apply();
    }
}
