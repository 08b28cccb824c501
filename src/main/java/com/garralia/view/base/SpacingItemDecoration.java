package com.garralia.view.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.top = this.spacing;
        rect.bottom = this.spacing;
        rect.right = this.spacing;
        // Every item gets top, bottom and right spacing. Left spacing is added only when
        // recyclerView.getChildAdapterPosition(view) returns 0.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.left = this.spacing;
        } else {
            rect.left = 0;
        }
    }
}
