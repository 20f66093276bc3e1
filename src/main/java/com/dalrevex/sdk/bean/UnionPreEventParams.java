/*
 * Packs a task id, event type and name with one JSON object each for appsflyer, facebook and
 * firebase. The JsonObject fields keep their JSON as an untyped tree, and the constructor sets all
 * six fields at once.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UnionPreEventParams {
    @SerializedName("task_id")
    public String taskId;

    @SerializedName("event_type")
    public int eventType;

    @SerializedName("event_name")
    public String eventName;

    /**
     * Unannotated, so these three map to keys named exactly as the fields.
     */
    public JsonObject appsflyer;

    public JsonObject facebook;

    public JsonObject firebase;


    public UnionPreEventParams(String taskId, int eventType, String eventName, JsonObject appsflyer, JsonObject facebook, JsonObject firebase) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.appsflyer = appsflyer;
        this.facebook = facebook;
        this.firebase = firebase;
    }
}
