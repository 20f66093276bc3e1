/*
 * Tab descriptor that combines an unread flag from the server with a local icon resource and a tab
 * type string.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabStatus {
    /**
     * Read from the has_unread key. The other two fields have no SerializedName and are set
     * through the constructor.
     */
    @SerializedName("has_unread")
    public boolean hasUnread;
    public int resourceId;
    //{@link TabType}
    public String tabType;

    public TabStatus(int resourceId, String tabType) {
        this.resourceId = resourceId;
        this.tabType = tabType;
    }

    /**
     * Leaves out tabType.
     */
    @Override
    public String toString() {
        return "TabStatus{" +
                "hasUnread=" + hasUnread +
                ", resourceId=" + resourceId +
                '}';
    }

    /**
     * Source-retention holder of the tabType values; nothing enforces them at runtime, because
     * tabType is a plain String.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
        String TAB_TYPE_MESSAGE = "TABTYPE_MESSAGE";
        String TAB_TYPE_WELFARE = "TABTYPE_WELFARE";
        String TAB_TYPE_GAME = "TABTYPE_GAME";
        String TAB_TYPE_CS = "TABTYPE_CS";
        String TAB_TYPE_ACCOUNT = "TABTYPE_ACCOUNT";
    }
}
