/*
 * Wraps the VK login library as a lazily created singleton plugin. Every hook routes its work
 * through enableDoing from PluginBase. Only initApplication, which calls UnionVK.init, and login,
 * which calls UnionVK.login, do real work. The other hooks pass empty bodies or are empty. enable
 * adds one requirement to the base check: a non-empty VK_CLIENT_SECRET value in the app's
 * metadata.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.vk.UnionVK;

import java.util.HashMap;

public class PluginVK extends PluginBase {
	/**
	 * Shared instance, null until the first getInstance call builds it.
	 */
	private static volatile PluginVK INSTANCE;

	private PluginVK(Context base) {
		super(base);
	}

	/**
	 * Double-checked creation: the outer check skips the lock once the instance exists, and the
	 * inner check stops a second thread that passed the outer check from building another one. The
	 * instance is built with the application context held by LifecycleCallback.CREATE.
	 */
	public static PluginVK getInstance() {
		if (INSTANCE == null) {
			synchronized (PluginVK.class) {
				if (INSTANCE == null) {
					INSTANCE = new PluginVK(LifecycleCallback.CREATE.getApplicationContext());
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
		// The activity and dispatcher arguments are not used; only the Application is handed to
		// UnionVK.init.
		enableDoing(application.getApplicationContext(), new EnableDoing() {
			@Override
			public void doing() {
				Logger.print("PluginVK - initApplication doing");
				UnionVK.init(application);
			}
		});
	}

	@Override
	public void initActivity(Activity activity, SDKEventBody data) {
		enableDoing(activity, new EnableDoing() {
			@Override
			public void doing() {
			}
		});
	}

	@Override
	public void preLoad(Application application) {
		enableDoing(application.getApplicationContext(), new EnableDoing() {
			@Override
			public void doing() {
			}
		});
	}

	@Override
	public void relationThirdId(Context context, String url, String userId) {
		enableDoing(context, new EnableDoing() {
			@Override
			public void doing() {
			}
		});
	}

	@Override
	public void trackEvent(Context context, String event) {
		// Passes an empty map with initial capacity 0, so the three-argument overload never
		// receives a null map.
		trackEvent(context, event, new HashMap<>(0));
	}

	@Override
	public void trackEvent(final Context context, final String event, final HashMap<String, Object> parameterValues) {
		enableDoing(context, new EnableDoing() {
			@Override
			public void doing() {
			}
		});
	}

	@Override
	public void trackRevenueEvent(Context context, final String event, final UnionPay unionPay) {
		enableDoing(context, new EnableDoing() {
			@Override
			public void doing() {
			}
		});
	}

	/**
	 * Empty, and unlike the other hooks it does not go through enableDoing.
	 */
	@Override
	public void trackPreRevenueEvent(Context context, String event, double amount, String currency, double value, HashMap<String, Object> parameterValues) {

	}

	@Override
	public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> parameterValues) {
		enableDoing(context, new EnableDoing() {
			@Override
			public void doing() {

			}
		});
	}

	@Override
	public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
		// The caller's dispatcher goes straight to UnionVK.login; this class never invokes it
		// itself.
		enableDoing(activity, new EnableDoing() {
			@Override
			public void doing() {
				UnionVK.login(activity, dispatcher);
			}
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * True only when the base check passes and the VK_CLIENT_SECRET metadata value is non-empty;
	 * TextUtils.isEmpty treats both null and "" as empty.
	 */
	@Override
	public boolean enable(Context context) {
		String clientSec = MetaData.getInstance(context).getValue("VK_CLIENT_SECRET");
		return super.enable(context) && !TextUtils.isEmpty(clientSec);
	}

	@Override
	String clazzName() {
		return "com.dalrevex.sdk.vk.UnionVK";
	}
}
