/*
 * Even spacing around the cells of a grid with the given number of columns.
 */
package com.dalrevex.sdk.ucenter.widget.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Columns share one offset between neighbours: with offset 16 px and 3 columns, columns 0, 1 and 2
 * get left/right 16/5, 11/10 and 6/16 by integer division, so each inner gap sums to 16 and both
 * outer edges keep the full offset.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int offset;
    private final int spanCount;

    public ItemOffsetDecoration(Context context, int spanCount) {
        // 8 dp in pixels, e.g. 16 px at density 2.
        this.offset = (int) (8 * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = offset - column * offset / spanCount;
        outRect.right = (column + 1) * offset / spanCount;
        // Only the first row gets a top margin; lower rows rely on the bottom margin of the row
        // above.
        outRect.top = position < spanCount ? offset : 0;
        outRect.bottom = offset;
    }
}
