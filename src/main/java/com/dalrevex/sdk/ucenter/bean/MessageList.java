/*
 * Gson model of a message list: the items and a total count.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageList {
    @SerializedName("items")
    public List<Message> items;
    /**
     * Read from its own key, independently of items, so it need not equal items.size().
     */
    @SerializedName("total")
    public int total;

    @Override
    public String toString() {
        return "MessageList{" +
                "items=" + items +
                ", total=" + total +
                '}';
    }
}
