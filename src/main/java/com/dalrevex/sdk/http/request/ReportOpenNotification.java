/*
 * Request body recording that a notification was opened, with the push token, message id, a date
 * string and the OS name, all taken as strings.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ReportOpenNotification extends UnionReqBody {
    @SerializedName("token")
    public String token;
    @SerializedName("message_id")
    public String messageId;
    @SerializedName("date")
    public String date;
    @SerializedName("os_name")
    public String osName;

    public ReportOpenNotification(String token, String messageId, String date, String osName) {
        this.token = token;
        this.messageId = messageId;
        this.date = date;
        this.osName = osName;
    }
}
