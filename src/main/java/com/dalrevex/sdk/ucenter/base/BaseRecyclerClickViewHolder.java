/*
 * Base view holder that adds a selection flag, which the click adapter resets on every bind from
 * its selected position.
 */
package com.dalrevex.sdk.ucenter.base;

import android.view.View;

public abstract class BaseRecyclerClickViewHolder<RVD extends BaseRecyclerEntity> extends BaseRecyclerViewHolder<RVD> {
    /**
     * Starts false; because holders are recycled, the value must be reassigned on each bind.
     */
    private boolean mSelected = false;

    public BaseRecyclerClickViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
