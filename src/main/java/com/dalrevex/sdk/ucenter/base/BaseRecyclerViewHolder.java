/*
 * Holder base that keeps its item view and calls initItemView from the constructor, so subclasses
 * can look up child views once.
 */
package com.dalrevex.sdk.ucenter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<RVD extends BaseRecyclerEntity> extends RecyclerView.ViewHolder {

    private View mItemView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        // Runs inside this constructor, before the subclass constructor body and its field
        // initializers run.
        this.initItemView(itemView);
    }

    public View getItemView() {
        return mItemView;
    }

    public abstract void initItemView(View itemView);

    public abstract void onBindViewData(RVD entity);
}
