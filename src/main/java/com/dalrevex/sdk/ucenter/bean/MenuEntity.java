/*
 * Recycler item pairing an icon resource id with a display name; neither can change after
 * construction.
 */
package com.dalrevex.sdk.ucenter.bean;

import com.dalrevex.sdk.ucenter.base.BaseRecyclerEntity;

public class MenuEntity extends BaseRecyclerEntity {

    /**
     * Stored as passed in; nothing checks that it is a valid resource id.
     */
    private int mIconResource;
    private String mName;

    public MenuEntity(int icon, String name) {
        this.mIconResource = icon;
        this.mName = name;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public String getName() {
        return mName;
    }
}
