/*
 * Wraps the pre-report task DAO in asynchronous calls. Each database method runs its DAO call in a
 * Bolts background task, and the insert and read methods pass the outcome to a Dispatcher through
 * DispatcherManager: onSuccess with "success", or onError with the exception. The DAO sits in a
 * static field set by the constructor, which is normally reached through the getInstance
 * singleton. If the database is missing, that field stays null, and every database method logs and
 * returns without calling any dispatcher. Two converters map between the PreReportTask bean and
 * the stored entity, filling missing fields with empty values.
 */
package com.dalrevex.sdk.event.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.event.bean.PreReportTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PreReportTaskRepository {
    private static final String TAG = PreReportTaskRepository.class.getSimpleName();
    private static PreReportTaskRepository INSTANCE;
    /**
     * Being static, this is shared by all instances and overwritten by each constructor run. It
     * stays null until a constructor finds a database.
     */
    private static PreReportTaskDao taskDao;

    /**
     * The context is used only to obtain the database. If the database is null the constructor
     * returns early and taskDao keeps its previous value.
     */
    public PreReportTaskRepository(Context context) {
        PreReportTaskDatabase db = PreReportTaskDatabase.getInstance(context);
        if (db == null) {
            Log.e(TAG, "db is null");
            return;
        }
        taskDao = db.getTaskDao();
    }

    /**
     * Lazy singleton with a second check under the class lock. Only the first call's context is
     * used; later calls return the existing instance whatever context they pass.
     */
    public static PreReportTaskRepository getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PreReportTaskRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreReportTaskRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 数据库插入任务列表，这里涉及到数据库操作放在子线程中
     */
    public void addPreReportTaskList(final List<PreReportTask> taskList, Dispatcher<None> dispatcher) {
        // Both guards return before anything is scheduled, so the dispatcher gets no callback when
        // the DAO is missing or the list is empty.
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        if (taskList == null || taskList.size() < 1) {
            Log.e(TAG, "taskList is null or taskList.size() < 1");
            return;
        }
        try {
            // This catch only covers scheduling the task. A DAO exception thrown on the background
            // thread is held in the Task, and continueWith sends it to onError.
            Task.callInBackground(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Log.d(TAG, "db add task list : " + new Gson().toJson(taskList));
                            // New rows are written with reportState 0, which the entity's comment
                            // defines as not yet reported.
                            taskDao.addPreReportTaskList(taskListToTaskEntityList(taskList, 0));
                            return null;
                        }
                    })
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            // A faulted task holds the DAO's exception. It goes to onError, and
                            // success is not reported.
                            if (task.isFaulted()) {
                                DispatcherManager.getInstance().onError(dispatcher, task.getError());
                                return null;
                            }
                            Log.d(TAG, "addPreReportTaskList dispatcher onSuccess");
                            // An insert has no result to hand back, so success carries null data.
                            DispatcherManager.getInstance().onSuccess(dispatcher, "success", null);
                            return null;
                        }
                    });
        } catch (Exception e) {
            // Unlike the read methods, a scheduling failure here is only logged; the dispatcher is
            // never told.
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "addPreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "addPreReportTaskList error");
            }
        }
    }

    /**
     * 查询数据库中所有的任务数据  这里涉及到数据库操作放在子线程中
     */
    public void getAllPreReportTaskList(Dispatcher<List<PreReportTaskEntity>> dispatcher) {
        // A null DAO is the one path on which this method's dispatcher receives nothing.
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        try {
            Task.callInBackground(new Callable<List<PreReportTaskEntity>>() {
                        @Override
                        public List<PreReportTaskEntity> call() throws Exception {
                            return taskDao.getAllPreReportTaskList();
                        }
                    })
                    .continueWith(new Continuation<List<PreReportTaskEntity>, Void>() {
                        @Override
                        public Void then(Task<List<PreReportTaskEntity>> task) throws Exception {
                            // A query that faulted goes to onError.
                            if (task.isFaulted()) {
                                DispatcherManager.getInstance().onError(dispatcher, task.getError());
                                return null;
                            }
                            // The dispatcher is notified before logging, and the log line
                            // serialises the whole result list with Gson on every call.
                            DispatcherManager.getInstance().onSuccess(dispatcher, "success", task.getResult());
                            Log.d(TAG, "db getAllPreReportTaskList : " + new Gson().toJson(task.getResult()));
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "getAllPreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "getAllPreReportTaskList error");
            }
            // Scheduling failures also reach the dispatcher. Apart from the null-DAO return, the
            // caller therefore always gets exactly one callback.
            DispatcherManager.getInstance().onError(dispatcher, e);
        }
    }

    /**
     * Same flow as getAllPreReportTaskList; only the DAO query differs, and its selection is
     * defined in the DAO.
     */
    public void getPreReportTaskList(Dispatcher<List<PreReportTaskEntity>> dispatcher) {
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        try {
            Task.callInBackground(new Callable<List<PreReportTaskEntity>>() {
                @Override
                public List<PreReportTaskEntity> call() throws Exception {
                    return taskDao.getPreReportTaskList();
                }
            }).continueWith(new Continuation<List<PreReportTaskEntity>, Void>() {
                @Override
                public Void then(Task<List<PreReportTaskEntity>> task) throws Exception {
                    if (task.isFaulted()) {
                        DispatcherManager.getInstance().onError(dispatcher, task.getError());
                        return null;
                    }
                    DispatcherManager.getInstance().onSuccess(dispatcher, "success", task.getResult());
                    Log.d(TAG, "db getPreReportTaskList : " + new Gson().toJson(task.getResult()));
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "getPreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "getPreReportTaskList error");
            }
            DispatcherManager.getInstance().onError(dispatcher, e);
        }
    }

    /**
     * Same flow again, this time backed by the DAO's getAllReportedTaskList query.
     */
    public void getAllReportedTaskList(Dispatcher<List<PreReportTaskEntity>> dispatcher) {
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        try {
            Task.callInBackground(new Callable<List<PreReportTaskEntity>>() {
                        @Override
                        public List<PreReportTaskEntity> call() throws Exception {
                            return taskDao.getAllReportedTaskList();
                        }
                    })
                    .continueWith(new Continuation<List<PreReportTaskEntity>, Void>() {
                        @Override
                        public Void then(Task<List<PreReportTaskEntity>> task) throws Exception {
                            if (task.isFaulted()) {
                                DispatcherManager.getInstance().onError(dispatcher, task.getError());
                                return null;
                            }
                            DispatcherManager.getInstance().onSuccess(dispatcher, "success", task.getResult());
                            Log.d(TAG, "db getAllReportedTaskList : " + new Gson().toJson(task.getResult()));
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "getAllReportedTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "getAllReportedTaskList error");
            }
            DispatcherManager.getInstance().onError(dispatcher, e);
        }
    }

    /**
     * reportState is passed unchanged to the DAO. The entity's comment defines 0 as not reported
     * and 1 as reported.
     */
    public void findAllByState(final int reportState, Dispatcher<List<PreReportTaskEntity>> dispatcher) {
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        try {
            Task.callInBackground(new Callable<List<PreReportTaskEntity>>() {
                @Override
                public List<PreReportTaskEntity> call() throws Exception {
                    return taskDao.findAllByState(reportState);
                }
            }).continueWith(new Continuation<List<PreReportTaskEntity>, Void>() {
                @Override
                public Void then(Task<List<PreReportTaskEntity>> task) throws Exception {
                    if (task.isFaulted()) {
                        DispatcherManager.getInstance().onError(dispatcher, task.getError());
                        return null;
                    }
                    DispatcherManager.getInstance().onSuccess(dispatcher, "success", task.getResult());
                    Log.d(TAG, "db findAllByState : " + new Gson().toJson(task.getResult()));
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "getPreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "getPreReportTaskList error");
            }
            DispatcherManager.getInstance().onError(dispatcher, e);
        }
    }

    /**
     * Takes entities rather than beans, so every field, reportState included, is written exactly
     * as the caller set it, with no conversion or defaults.
     */
    public void updatePreReportTaskList(final List<PreReportTaskEntity> taskList) {
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        if (taskList == null || taskList.size() < 1) {
            Log.e(TAG, "taskList is null or taskList.length() < 1");
            return;
        }
        try {
            // There is no continuation and no dispatcher. The returned Task is dropped, so a DAO
            // exception on the background thread is neither logged nor reported, and the catch
            // sees only scheduling failures.
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    taskDao.updatePreReportTaskList(taskList);
                    // This line runs only after the update returns, so a failed update leaves no
                    // log line.
                    Log.d(TAG, "db update task list : " + new Gson().toJson(taskList));
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "updatePreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "updatePreReportTaskList error");
            }
        }
    }

    /**
     * Fire-and-forget like updatePreReportTaskList: there is no dispatcher, and failures inside
     * the background call go unobserved.
     */
    public void deletePreReportTaskList(final List<PreReportTask> taskList) {
        if (taskDao == null) {
            Log.e(TAG, "taskDao is null");
            return;
        }
        if (taskList == null || taskList.size() < 1) {
            Log.e(TAG, "taskList is null or taskList.length() < 1");
            return;
        }
        try {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Beans are converted with reportState 1 before deletion, so every entity
                    // handed to the DAO carries state 1 whatever its stored state is.
                    taskDao.deletePreReportTaskList(taskListToTaskEntityList(taskList, 1));
                    Log.d(TAG, "db delete task list : " + new Gson().toJson(taskList));
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, "deletePreReportTaskList error : " + e.getMessage());
            } else {
                Log.e(TAG, "deletePreReportTaskList error");
            }
        }
    }

    /**
     * Builds a new entity per task, with the state chosen by the caller: 0 on insert, 1 on delete.
     * Null or empty text becomes "", and a null JSON payload becomes an empty JsonObject. For
     * example, taskId null, eventName "purchase" and no facebook payload yield taskId "",
     * eventName "purchase" and facebook {}. Two tasks that both lack an id therefore share the key
     * "". A null list would throw, which the public callers prevent with their guards.
     */
    public List<PreReportTaskEntity> taskListToTaskEntityList(List<PreReportTask> taskList, int reportState) {
        List<PreReportTaskEntity> taskEntityList = new ArrayList<>();
        for (PreReportTask task : taskList) {
            PreReportTaskEntity entity = new PreReportTaskEntity(
                    !TextUtils.isEmpty(task.taskId) ? task.taskId : "",
                    task.eventType,
                    !TextUtils.isEmpty(task.eventName) ? task.eventName : "",
                    reportState,
                    task.appsflyer != null ? task.appsflyer : new JsonObject(),
                    task.facebook != null ? task.facebook : new JsonObject(),
                    task.firebase != null ? task.firebase : new JsonObject());
            taskEntityList.add(entity);
        }
        return taskEntityList;
    }

    /**
     * Reverse mapping with the same empty-value defaults, keeping the input order. reportState is
     * not carried over because the bean constructor takes no state.
     */
    public List<PreReportTask> taskEntityListToTaskList(List<PreReportTaskEntity> taskEntityList) {
        List<PreReportTask> taskList = new ArrayList<>();
        for (PreReportTaskEntity entity : taskEntityList) {
            PreReportTask task = new PreReportTask(
                    !TextUtils.isEmpty(entity.taskId) ? entity.taskId : "",
                    entity.eventType,
                    !TextUtils.isEmpty(entity.eventName) ? entity.eventName : "",
                    entity.appsflyer != null ? entity.appsflyer : new JsonObject(),
                    entity.facebook != null ? entity.facebook : new JsonObject(),
                    entity.firebase != null ? entity.firebase : new JsonObject());
            taskList.add(task);
        }
        return taskList;
    }
}
