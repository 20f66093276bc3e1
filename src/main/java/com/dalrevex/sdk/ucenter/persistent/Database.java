/*
 * The accounts saved on this device, most recently saved first, kept as a JSON list in
 * SharedPreferences. Reads answer through DispatcherManager; an unknown user id answers onFailure.
 */
package com.dalrevex.sdk.ucenter.persistent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.List;

public class Database {
    private static final String KEY_ACCOUNTS = "accounts";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public Database(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("union_accounts", Context.MODE_PRIVATE);
    }

    private List<AccountEntity> readAll() {
        return gson.fromJson(preferences.getString(KEY_ACCOUNTS, "[]"), new TypeToken<List<AccountEntity>>() {
        }.getType());
    }

    public void getList(Activity activity, Dispatcher<List<AccountEntity>> dispatcher) {
        DispatcherManager.getInstance().onSuccess(dispatcher, "", readAll());
    }

    public void getOneByUserId(Activity activity, String userId, Dispatcher<AccountEntity> dispatcher) {
        for (AccountEntity entity : readAll()) {
            if (TextUtils.equals(entity.userId, userId)) {
                DispatcherManager.getInstance().onSuccess(dispatcher, "", entity);
                return;
            }
        }
        DispatcherManager.getInstance().onFailure(dispatcher, -1, "no saved account " + userId);
    }

    // Replaces the entry with the same user id and moves it to the top.
    public synchronized void insertOrUpdate(AccountEntity entity) {
        List<AccountEntity> list = readAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).userId, entity.userId)) {
                list.remove(i);
            }
        }
        list.add(0, entity);
        preferences.edit().putString(KEY_ACCOUNTS, gson.toJson(list)).apply();
    }
}
