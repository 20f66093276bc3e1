/*
 * Maps one pre-report task to a row of pre_report_task, keyed by taskId. The row holds the event
 * type and name, the report state, and one JSON object per reporting target.
 */
package com.dalrevex.sdk.event.storage;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;

@Entity(tableName = "pre_report_task")
public class PreReportTaskEntity {
    /**
     * 任务 id
     */
    @PrimaryKey
    @NonNull
    public String taskId;
    /**
     * event 类型
     */
    public int eventType;
    /**
     * event 名称
     */
    public String eventName;
    /**
     * 任务状态，0未上报，1已上报
     */
    public int reportState;
    /**
     * These JsonObject fields land in nullable TEXT columns, so storing them depends on the type
     * converters registered for the DAO.
     */
    public JsonObject appsflyer;
    public JsonObject facebook;
    public JsonObject firebase;

    /**
     * Arguments are assigned exactly as given; a missing taskId is replaced by an empty string
     * only in the repository's converter.
     */
    public PreReportTaskEntity(String taskId, int eventType, String eventName, int reportState, JsonObject appsflyer,
                               JsonObject facebook, JsonObject firebase) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.reportState = reportState;
        this.appsflyer = appsflyer;
        this.facebook = facebook;
        this.firebase = firebase;
    }
}
