/*
 * Gives every item the same offsets whatever its position, so the outer edges of the list also get
 * half a gap.
 */
package com.zalvotia.box.view.weight;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half of each gap on both sides of every item, so neighbours end up hSpace / vSpace pixels
 * apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;

    public SpaceItemDecoration(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // These are integer halves: hSpace 9 gives 4 on each side, so neighbours end up 8 apart,
        // not 9.
        outRect.set(hSpace / 2, vSpace / 2, hSpace / 2, vSpace / 2);
    }
}
