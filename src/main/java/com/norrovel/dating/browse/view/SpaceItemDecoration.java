/*
 * Gives every list item the same inset on all four sides.
 */
package com.norrovel.dating.browse.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHalfSpace;

    public SpaceItemDecoration(int space) {
        // Integer division: space 15 gives 7 per side, so two neighbours sit 14 apart, and the
        // outer edges get half the gap.
        mHalfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
