/*
 * Fetches consent-mode data from the server and decides how tracking and advertising plugins
 * start. A response with inEu 1, a null body, a failure or an error all grant ad and analytics
 * storage, start AppsFlyer in non-GDPR mode and upload installs. Any other inEu value turns the
 * content settings into Firebase consent items, then either shows a ConsentModeDialog or starts
 * AppsFlyer in GDPR mode. The updatePage flag separates the first request from init (false) from
 * later refreshes run through WebViewDialogManager (true). Only the first request goes on to
 * PluginManager.initPluginAdvertising. A single static dialog is shared across all requests while
 * its activity lives.
 */
package com.dalrevex.sdk.base.storage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.log.InstallLog;
import com.dalrevex.sdk.base.plugin.PluginAppsFlyer;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.bean.UnionConsentData;
import com.dalrevex.sdk.bean.UnionContentSettingItemInfo;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.functions.Action;
import com.dalrevex.sdk.functions.Consumer;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;
import com.dalrevex.sdk.http.request.ConsentModeRequest;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.view.dialog.ConsentModeDialog;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.ArrayList;
import java.util.List;

public class EUStorage {

    /**
     * Kept static so a second response reuses the dialog on screen instead of opening another; the
     * dismiss listener sets it back to null.
     */
    private static ConsentModeDialog dialog;

    /**
     * Registers the refresh action first, then sends the initial request with updatePage false.
     */
    public static void init(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        WebViewDialogManager.getInstance().setConsentModeAction(new Action() {
            @Override
            public void run() throws Throwable {
                Logger.print("SDKBase - run - getConsentModeStatus");
                // Prefers the activity currently tracked by LifecycleCallback and falls back to
                // the activity captured when init ran.
                if (LifecycleCallback.CREATE.getCurrentActivity() != null) {
                    requestConsentData(application, LifecycleCallback.CREATE.getCurrentActivity(), true, dispatcher);
                } else {
                    requestConsentData(application, activity, true, dispatcher);
                }
            }
        });
        // The initial request is the only one that can reach initPluginAdvertising, since every
        // such call is guarded by !updatePage.
        requestConsentData(application, activity, false, dispatcher);
    }

    /**
     * The outcome arrives asynchronously in one of three callbacks. With updatePage false, every
     * path ends in initPluginAdvertising, and the dialog path does so only once the dialog is
     * dismissed.
     */
    public static void requestConsentData(Context context, Activity activity, boolean updatePage, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.getConsentModeData(context, new DispatcherCallback<UnionConsentData>() {
            @Override
            public void onSuccess(String msg, UnionConsentData data) {
                if (data != null) {
                    // The raw flag is stored in CommonStorage before any branching, whatever its
                    // value.
                    CommonStorage.inEu = data.getInEu();
                    // A value of 1 takes the same defaults as a null body, plus Firebase
                    // setInitConsent.
                    if (data.getInEu() == 1) {
                        PluginAppsFlyer.getInstance().startNonGDPRUser(activity);

                        Device.setIsGrantedAdStorage(true);
                        Device.setIsGrantedAnalyticsStorage(true);

                        PluginFirebase.getInstance().setInitConsent(context);
                        LogManager.getInstance().updateUploadInstalls(context, new InstallLog(context));
                        // On the first request the advertising plugins start now; on a refresh the
                        // user only gets a toast.
                        if (!updatePage) {
                            PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                        } else {
                            Toaster.show(activity, "Regional anomaly, please try later.");
                        }
                    } else {
                        List<ConsentModeItemRequest> itemList = new ArrayList<>();
                        // If any level of the nested content info is null, itemList stays empty
                        // and Firebase setConsent is skipped, but the empty list is still used by
                        // the AppsFlyer branch below.
                        if (data.getContentInfo() != null && data.getContentInfo().getContentSetting() != null && data.getContentInfo().getContentSetting().getContentSettingList() != null) {
                            for (UnionContentSettingItemInfo item : data.getContentInfo().getContentSetting().getContentSettingList()) {
                                // Integer.parseInt throws NumberFormatException for a null or
                                // non-numeric button value, which aborts the rest of onSuccess.
                                itemList.add(new ConsentModeItemRequest(item.getType(), Integer.parseInt(item.getItemButton())));
                            }
                            PluginFirebase.getInstance().setConsent(activity.getApplicationContext(), itemList);
                        }

                        // A refresh always forces the dialog branch by setting showWin to 2,
                        // whatever the server sent.
                        if (updatePage) {
                            data.setShowWin(2);
                        }
                        data.setUpdatePage(updatePage);
                        if (data.getShowWin() == 2) {
                            // The open event is tracked only on the first request, and only when
                            // the server reports showTimes 0.
                            if (!updatePage && data.getShowTimes() == 0) {
                                SDKTrackManager.getInstance().trackParamOnlyLog(context, "google-consentmode-open");
                            }
                            // Unless afDataReturnStatus is 2, AppsFlyer starts in GDPR mode with
                            // an empty consent list before the user answers.
                            if (data.getAfDataReturnStatus() != 2) {
                                PluginAppsFlyer.getInstance().startGDPRUser(activity, new ArrayList<>());
                            }
                            // A dialog left on an activity that is gone (recreated, say) is
                            // replaced by one on this activity.
                            if (dialog == null || dialog.activityWeak.get() == null || dialog.activityWeak.get().isDestroyed()) {
                                // The consumer posts the user's choices to the server; the outcome
                                // is only logged, and nothing retries on failure.
                                dialog = new ConsentModeDialog(activity, data, new Consumer<ConsentModeRequest>() {
                                    @Override
                                    public void accept(ConsentModeRequest request) throws Throwable {
                                        UnionHttpApi.postConsentModeSetting(activity, request, new DispatcherCallback<JsonObject>() {
                                            @Override
                                            public void onSuccess(String msg, JsonObject obj) {
                                                Logger.print("ConsentModeDialog - onSuccess", obj);
                                            }

                                            @Override
                                            public void onFailure(int errCode, String errMsg) {
                                                Logger.print("ConsentModeDialog - onFailure", errMsg);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Logger.print("ConsentModeDialog - onFailure", e);
                                            }
                                        }, new TypeToken<Resp<JsonObject>>() {
                                        });
                                    }
                                });
                                // Dismissing the dialog clears the static reference so the next
                                // response builds a new one. On the first request, advertising
                                // initialisation waits for this point.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        dialog = null;
                                        if (!updatePage) {
                                            PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                                        }
                                    }
                                });
                            }
                            // A dialog that is already visible gets the new data instead of being
                            // shown again.
                            if (!dialog.isShowing()) {
                                dialog.show();
                            } else {
                                dialog.setData(data);
                            }
                        } else {

                            // Only with status 2 does AppsFlyer receive the server-derived consent
                            // items; otherwise it receives an empty list.
                            if (data.getAfDataReturnStatus() == 2) {
                                PluginAppsFlyer.getInstance().startGDPRUser(activity, itemList);
                            } else {
                                PluginAppsFlyer.getInstance().startGDPRUser(activity, new ArrayList<>());
                            }
                            if (!updatePage) {
                                PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                            }
                        }
                    }
                } else {
                    // A null body gets the same defaults as inEu 1, except that Firebase
                    // setInitConsent is not called and there is no toast.
                    PluginAppsFlyer.getInstance().startNonGDPRUser(activity);

                    Device.setIsGrantedAdStorage(true);
                    Device.setIsGrantedAnalyticsStorage(true);
                    LogManager.getInstance().updateUploadInstalls(context, new InstallLog(context));
                    if (!updatePage) {
                        PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On a refresh AppsFlyer is not restarted, but the storage grants and the install
                // upload still run.
                if (!updatePage) {
                    PluginAppsFlyer.getInstance().startNonGDPRUser(activity);
                }

                Device.setIsGrantedAdStorage(true);
                Device.setIsGrantedAnalyticsStorage(true);

                LogManager.getInstance().updateUploadInstalls(context, new InstallLog(context));

                if (!updatePage) {
                    PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                }
            }

            @Override
            public void onError(Exception e) {
                // Same handling as onFailure.
                if (!updatePage) {
                    PluginAppsFlyer.getInstance().startNonGDPRUser(activity);
                }

                Device.setIsGrantedAdStorage(true);
                Device.setIsGrantedAnalyticsStorage(true);

                LogManager.getInstance().updateUploadInstalls(context, new InstallLog(context));

                if (!updatePage) {
                    PluginManager.getInstance().initPluginAdvertising(activity, dispatcher);
                }
            }
        }, new TypeToken<Resp<UnionConsentData>>() {
        });
    }


}
