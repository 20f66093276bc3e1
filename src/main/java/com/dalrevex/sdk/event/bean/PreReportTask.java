/*
 * One pre-report task as the server sends it (getPreReportTasks): the event to report and one
 * parameter object per analytics platform. Stored locally as PreReportTaskEntity.
 */
package com.dalrevex.sdk.event.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PreReportTask {
    @SerializedName("task_id")
    public String taskId;

    @SerializedName("event_type")
    public int eventType;

    @SerializedName("event_name")
    public String eventName;

    @SerializedName("appsflyer")
    public JsonObject appsflyer;

    @SerializedName("facebook")
    public JsonObject facebook;

    @SerializedName("firebase")
    public JsonObject firebase;

    public PreReportTask(String taskId, int eventType, String eventName, JsonObject appsflyer, JsonObject facebook, JsonObject firebase) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.appsflyer = appsflyer;
        this.facebook = facebook;
        this.firebase = firebase;
    }
}
