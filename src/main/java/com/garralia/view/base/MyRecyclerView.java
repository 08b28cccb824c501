/*
 * A RecyclerView that can forward its touch events to one extra view set by setView. The pairing
 * lasts for a single gesture: each down, move, up or cancel event is copied to that view, and it
 * is dropped when the gesture ends. The list still handles every event itself.
 */
package com.garralia.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRecyclerView extends RecyclerView {
    /**
     * The view that receives copies of this list's touch events; null means no forwarding.
     */
    private View targetView;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only these four actions are forwarded, so pointer-down or pointer-up events of
        // multi-touch gestures never reach the target view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (targetView != null)
                    targetView.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (targetView != null)
                    targetView.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (targetView != null)
                    targetView.onTouchEvent(event);
                // Cleared after up or cancel, so setView must be called again before each gesture
                // whose events should be shared.
                targetView = null;
                break;
        }
        // Runs in every case, with or without forwarding, so normal scrolling and flinging are
        // unaffected.
        return super.onTouchEvent(event);
    }

    public void setView(View view) {
        this.targetView = view;
    }
}
