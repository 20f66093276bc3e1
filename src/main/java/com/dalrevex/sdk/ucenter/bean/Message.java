/*
 * Gson model of one inbox message, with a read flag, numeric id, title, body and creation time.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("is_read")
    public boolean isRead;
    /**
     * A missing key leaves this at 0, and a missing is_read leaves isRead false.
     */
    @SerializedName("message_id")
    public int messageId;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    /**
     * Kept as the raw server string; no date parsing happens here.
     */
    @SerializedName("created_at")
    public String createdAt;

    @Override
    public String toString() {
        return "Message{" +
                "isRead=" + isRead +
                ", messageId=" + messageId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}
