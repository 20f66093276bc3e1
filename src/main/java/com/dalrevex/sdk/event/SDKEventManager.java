/*
 * The config-driven event reporting (upload_track_event). pollTask fetches the server's
 * pre-report tasks for a server/role, keeps them in the local Room store, reports the stored ones
 * not yet reported to the analytics plugins, and marks them done on the server; tasks the server
 * has accepted are removed from the store, the others are marked again at the next poll.
 */
package com.dalrevex.sdk.event;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.event.bean.PreReportTask;
import com.dalrevex.sdk.event.storage.PreReportTaskEntity;
import com.dalrevex.sdk.event.storage.PreReportTaskRepository;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.PreReportRequest;
import com.dalrevex.sdk.http.request.TaskStatusRequest;
import com.dalrevex.sdk.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDKEventManager {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance; the
     * lock is taken only while the field is still null.
     */
    private static volatile SDKEventManager instance;

    private SDKEventManager() {
    }

    public static SDKEventManager getInstance() {
        if (instance == null) {
            synchronized (SDKEventManager.class) {
                if (instance == null) {
                    instance = new SDKEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * False when no config has been stored yet, and also when the stored config has tracking off.
     */
    public boolean newTrackEventEnable() {
        UnionConfig config = ConfigStorage.getCfg();
        return config != null && config.isTracking();
    }

    /**
     * Runs the whole cycle of fetch, store, report and mark. A failed fetch only logs, so tasks
     * stored earlier wait for the next successful poll.
     */
    public void pollTask(final Context context, String serverId, String roleId) {
        UnionHttpApi.getPreReportTasks(context, new PreReportRequest(serverId, roleId), new DispatcherCallback<List<PreReportTask>>() {
            @Override
            public void onSuccess(String msg, List<PreReportTask> tasks) {
                // An empty reply still runs reportTasks, so stored tasks the server has not yet
                // accepted are marked again.
                if (tasks == null || tasks.isEmpty()) {
                    reportTasks(context);
                    return;
                }
                // Reporting waits for the insert callback, so the new tasks are already in the
                // store when reportTasks reads it.
                PreReportTaskRepository.getInstance(context).addPreReportTaskList(tasks, new DispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String msg, None none) {
                        reportTasks(context);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.print("SDKEventManager - pollTask onFailure", code, msg);
            }

            @Override
            public void onError(Exception e) {
                Logger.print("SDKEventManager - pollTask onError", e);
            }
        }, new TypeToken<Resp<List<PreReportTask>>>() {
        });
    }

    /**
     * Reads every stored task in both states. Unreported tasks go to the plugins once, but every
     * task id goes into the status request.
     */
    private void reportTasks(final Context context) {
        final PreReportTaskRepository repository = PreReportTaskRepository.getInstance(context);
        repository.getAllPreReportTaskList(new DispatcherSuccess<List<PreReportTaskEntity>>() {
            @Override
            public void onSuccess(String msg, List<PreReportTaskEntity> entities) {
                if (entities == null || entities.isEmpty()) {
                    return;
                }
                List<PreReportTaskEntity> reported = new ArrayList<>();
                StringBuilder taskIds = new StringBuilder();
                for (PreReportTaskEntity entity : entities) {
                    // State 0 prevents a second plugin call: a task reported at an earlier poll
                    // but not yet accepted by the server is only marked again.
                    if (entity.reportState == 0) {
                        PluginManager.getInstance().trackEvent(context, entity.eventName, params(entity));
                        entity.reportState = 1;
                        reported.add(entity);
                    }
                    // Builds a comma-separated list; for example, tasks a (state 0) and b (state
                    // 1) give "a,b".
                    taskIds.append(taskIds.length() > 0 ? "," : "").append(entity.taskId);
                }
                // The new state 1 is saved before the server call, so if the status request fails,
                // the next poll skips the plugin call for these tasks.
                if (!reported.isEmpty()) {
                    repository.updatePreReportTaskList(reported);
                }
                // Converted before the request, so the delete after the server's success covers
                // exactly the tasks whose ids were sent.
                final List<PreReportTask> done = repository.taskEntityListToTaskList(entities);
                UnionHttpApi.updateTaskStatus(context, new TaskStatusRequest(taskIds.toString(), 1), new DispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String msg, None none) {
                        // Runs only on success. On failure the rows stay and the next poll marks
                        // them again.
                        repository.deletePreReportTaskList(done);
                    }
                }, new TypeToken<Resp<None>>() {
                });
            }
        });
    }

    // the platforms' parameter objects merged into one event map
    @SuppressWarnings("unchecked")
    private HashMap<String, Object> params(PreReportTaskEntity entity) {
        // A key present in more than one platform object keeps the last value put, so firebase
        // overrides facebook, which overrides appsflyer.
        HashMap<String, Object> params = new HashMap<>();
        for (JsonObject json : new JsonObject[]{entity.appsflyer, entity.facebook, entity.firebase}) {
            if (json != null) {
                // Gson parses into a raw map, so JSON numbers arrive as Double; for example,
                // {"count":3} gives 3.0.
                params.putAll(new Gson().fromJson(json, HashMap.class));
            }
        }
        return params;
    }
}
