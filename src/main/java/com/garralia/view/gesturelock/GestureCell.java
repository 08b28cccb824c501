/*
 * Base view for one grid cell: GestureLock sets one of the three state codes, and setState
 * invalidates the view so that subclasses redraw from state.
 */
package com.garralia.view.gesturelock;

import android.content.Context;
import android.view.View;

/**
 * One cell of the pattern grid; it draws itself after its state.
 */
public abstract class GestureCell extends View {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAWN = 1;
    public static final int STATE_WRONG = 2;

    protected int state = STATE_IDLE;

    public GestureCell(Context context) {
        super(context);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }
}
