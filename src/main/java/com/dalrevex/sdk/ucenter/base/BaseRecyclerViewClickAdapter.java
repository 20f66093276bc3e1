/*
 * Adapter base that tracks one selected row and marks each bound holder as selected or not.
 */
package com.dalrevex.sdk.ucenter.base;

public abstract class BaseRecyclerViewClickAdapter<RVD extends BaseRecyclerEntity, RVH extends BaseRecyclerClickViewHolder<RVD>>
        extends BaseRecyclerViewAdapter<RVD, RVH> {
    /**
     * -1 means that no row is selected.
     */
    private int mSelectedPosition = -1;

    @Override
    public void onBindViewHolder(RVH holder, int position) {
        // Only sets the flag; a subclass that overrides this must call super to keep the selection
        // state.
        holder.setSelected(mSelectedPosition == position);
    }

    public void selectPosition(int position) {
        // Positions at or past the item count are ignored. Example: with 3 items, 2 selects the
        // last row and 3 does nothing.
        if (position < getItemCount()) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
