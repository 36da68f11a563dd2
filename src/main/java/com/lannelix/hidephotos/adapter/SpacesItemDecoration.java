/*
 * Gives each grid cell its offsets from its adapter position: the column sets the sides and the
 * row sets the top.
 */
package com.lannelix.hidephotos.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cells of a grid with spanCount columns, the outer edges included.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public SpacesItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (2 * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Space 6 and spanCount 3 give columns 0, 1, 2 left offsets of 6, 4, 2 and right offsets
        // of 2, 4, 6, so each inner gap is 6.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top gap; lower rows rely on the bottom gap of the row above.
        outRect.top = position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
