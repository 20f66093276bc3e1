/*
 * Base RecyclerView adapter that owns its item list and leaves holder creation and layout choice
 * to subclasses. onCreateViewHolder inflates the view through createItemView, then passes that
 * view to onCreateRvh. The item count always equals the size of the internal list.
 */
package com.dalrevex.sdk.ucenter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<RVD extends BaseRecyclerEntity, RVH extends BaseRecyclerViewHolder<RVD>>
        extends RecyclerView.Adapter<RVH> {

    /**
     * Owned by the adapter; setDataSources copies items into it, so later edits to the caller's
     * list are not seen.
     */
    private final List<RVD> mDataSources = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataSources.size();
    }

    @Override
    public RVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.createItemView(parent, viewType);
        return this.onCreateRvh(itemView, parent, viewType);
    }

    protected View createItemView(ViewGroup parent, int viewType){
        // Passing false leaves the view unattached, because RecyclerView adds it to the parent
        // itself. Every viewType gets the same layout unless a subclass overrides this method.
        return LayoutInflater.from(parent.getContext()).inflate(getAdapterLayoutId(), parent, false);
    }

    /**
     * Returns the live internal list; edits made through it do not call notifyDataSetChanged.
     */
    public List<RVD> getDataSources() {
        return mDataSources;
    }

    /**
     * Clears the list, copies in the new items and redraws every row.
     */
    public void setDataSources(List<RVD> dataSources) {
        mDataSources.clear();
        mDataSources.addAll(dataSources);
        notifyDataSetChanged();
    }

    protected abstract RVH onCreateRvh(View itemView, ViewGroup parent, int viewType);

    protected abstract int getAdapterLayoutId();
}
