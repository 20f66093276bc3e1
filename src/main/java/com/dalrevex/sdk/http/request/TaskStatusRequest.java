/*
 * Request body setting one status for tasks, with the task ids in a single string.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class TaskStatusRequest extends UnionReqBody {
    @SerializedName(value = "task_ids")
    public String taskIds;
    @SerializedName(value = "task_status")
    public int taskStatus;

    /**
     * The empty constructor leaves taskIds null and taskStatus 0.
     */
    public TaskStatusRequest() {
    }

    public TaskStatusRequest(String taskIds, int taskStatus) {
        this.taskIds = taskIds;
        this.taskStatus = taskStatus;
    }
}
