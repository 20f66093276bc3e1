/*
 * Parameters of a share: the title, the link and the picture to share.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills all three fields from title, link and picture. There are no setters, so a share is
 * only ever built by parsing.
 */
public class UnionShareBean {
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "link")
    private String link;
    @SerializedName(value = "picture")
    private String picture;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Any field that is absent prints as null, which shows a missing link or picture at a glance.
     */
    @Override
    public String toString() {
        return "UnionShareBean{title='" + title + "', link='" + link + "', picture='" + picture + "'}";
    }
}
