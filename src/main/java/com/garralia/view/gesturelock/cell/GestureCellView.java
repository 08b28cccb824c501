/*
 * Draws its cell as a filled circle in the color for its current state.
 */
package com.garralia.view.gesturelock.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garralia.view.gesturelock.GestureCell;

/**
 * A round cell: grey when idle, blue when drawn, red after a wrong pattern.
 */
public class GestureCellView extends GestureCell {
    /**
     * Ordered like STATE_IDLE, STATE_DRAWN and STATE_WRONG, because onDraw indexes it by state.
     */
    private static final int[] COLORS = {0xFFBDBDBD, 0xFF1E88E5, 0xFFE53935};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureCellView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(COLORS[state]);
        // The radius is a quarter of the shorter side: a 300 x 200 cell gets a circle of radius 50
        // at (150, 100).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
    }
}
