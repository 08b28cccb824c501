/*
 * Turns touches over a square grid of cells into a digit string and compares it with the adapter's
 * pattern. setAdapter must come first: it creates the depth² cells, and both layout and touch
 * handling do nothing without an adapter. A drawing grows from ACTION_DOWN through ACTION_MOVE as
 * each newly entered cell's index is appended, and ACTION_UP ends it through finishGesture, which
 * marks wrong cells, counts wrong drawings and calls the listener. The touch path and reset share
 * pattern and finished, and a delayed resetTask clears the grid when the adapter asks for it.
 */
package com.garralia.view.gesturelock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A depth x depth grid of cells. A drawing is the touched cells' indexes as digits, such as
 * "0125"; it is valid when it equals the adapter's correct pattern.
 */
public class GestureLock extends ViewGroup {

    /**
     * GestureLock reads these private fields directly; depth sets both the grid's side and the
     * number of cells, so depth 3 gives nine cells indexed 0 to 8.
     */
    public static abstract class GestureAdapter {
        private int depth;
        private int attempts;
        private boolean autoReset;

        /**
         * attempts wrong drawings call onAttemptsExceeded; with autoReset the grid clears itself
         * shortly after each drawing.
         */
        public GestureAdapter(int depth, int attempts, boolean autoReset) {
            this.depth = depth;
            this.attempts = attempts;
            this.autoReset = autoReset;
        }

        /**
         * Called once for each index from 0 to depth²-1, in order, on every setAdapter.
         */
        public abstract GestureCell createCell(Context context, int index);

        /**
         * Read again on each finished drawing; a null result makes every drawing invalid, but it
         * is never counted as wrong.
         */
        public abstract String getCorrectPattern();
    }

    public interface GestureEventListener {
        /**
         * Called first, before any report that the attempts are used up.
         */
        void onGestureFinished(boolean valid, String pattern);

        /**
         * Receives the adapter's attempts value, not the running count, which has just been set
         * back to 0.
         */
        void onAttemptsExceeded(int number);
    }

    private GestureAdapter adapter;
    private GestureEventListener listener;
    /**
     * Indexes of the touched cells in touch order; its digits also serve as the set of cells
     * already used.
     */
    private StringBuilder pattern = new StringBuilder();
    /**
     * True from finishGesture until reset; it stops a second finish and makes the next ACTION_DOWN
     * start a fresh drawing.
     */
    private boolean finished = false;
    /**
     * Kept across drawings and set back to 0 only when it reaches the adapter's attempts.
     */
    private int wrongCount = 0;

    /**
     * Kept as one instance so that reset can remove a pending run of it.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public GestureLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(GestureAdapter adapter) {
        this.adapter = adapter;
        // Old cells are removed first, so calling setAdapter again replaces the grid instead of
        // adding to it.
        removeAllViews();
        for (int i = 0; i < adapter.depth * adapter.depth; i++) {
            addView(adapter.createCell(getContext(), i));
        }
    }

    public void setOnGestureEventListener(GestureEventListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the drawing; the count of wrong drawings stays.
     */
    public void reset() {
        // Removing the pending resetTask stops a delayed reset from wiping a drawing begun within
        // 500 ms of the previous one.
        removeCallbacks(resetTask);
        pattern.setLength(0);
        finished = false;
        // Every cell goes back to idle, including those marked wrong.
        for (int i = 0; i < getChildCount(); i++) {
            ((GestureCell) getChildAt(i)).setState(GestureCell.STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, sized by the smaller of the two sizes it is given.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // An unspecified height sets no real limit, so then the width alone decides; for example,
        // a width of 1080 gives a 1080 x 1080 view.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        // Integer division leaves any remainder unused at the right and bottom: a width of 1000
        // with depth 3 gives 333 px cells that cover 0 to 999.
        int cell = (r - l) / adapter.depth;
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill row by row: with depth 3, index 5 is column 2, row 1, so it sits at (666,
            // 333) when cells are 333 px.
            int x = (i % adapter.depth) * cell;
            int y = (i / adapter.depth) * cell;
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            // No break: after a possible reset, ACTION_DOWN goes on into the MOVE code, so the
            // cell under the first touch is counted too.
            case MotionEvent.ACTION_DOWN:
                // A finished drawing still on screen, because autoReset is off or its delay has
                // not run yet, is cleared when a new touch starts.
                if (finished) {
                    reset();
                }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < getChildCount(); i++) {
                    View cell = getChildAt(i);
                    String index = String.valueOf(i);
                    // A cell is added only once, and only when the point lies inside its half-open
                    // bounds, so a point on a shared edge belongs to the cell to the right or
                    // below.
                    if (pattern.indexOf(index) < 0 && event.getX() >= cell.getLeft() && event.getX() < cell.getRight()
                            && event.getY() >= cell.getTop() && event.getY() < cell.getBottom()) {
                        pattern.append(index);
                        ((GestureCell) cell).setState(GestureCell.STATE_DRAWN);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up event with nothing drawn, or a second up after finishing, is ignored.
                if (pattern.length() > 0 && !finished) {
                    finishGesture();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

    private void finishGesture() {
        finished = true;
        String drawn = pattern.toString();
        String correct = adapter.getCorrectPattern();
        // equals gives false when correct is null, so such a drawing is reported as invalid.
        boolean valid = drawn.equals(correct);
        // Only a drawing checked against a pattern can be wrong.
        if (!valid && correct != null) {
            // Each drawn digit is turned back into its child index, so exactly the touched cells
            // are set to STATE_WRONG.
            wrongCount++;
            for (int i = 0; i < drawn.length(); i++) {
                ((GestureCell) getChildAt(drawn.charAt(i) - '0')).setState(GestureCell.STATE_WRONG);
            }
        }
        if (listener != null) {
            listener.onGestureFinished(valid, drawn);
        }
        // Checked after the listener call. With attempts 3, the third wrong drawing raises
        // wrongCount to 3, sets it back to 0 and reports 3; with attempts of 0 or less, this fires
        // after every drawing.
        if (wrongCount >= adapter.attempts) {
            wrongCount = 0;
            if (listener != null) {
                listener.onAttemptsExceeded(adapter.attempts);
            }
        }
        if (adapter.autoReset) {
            // The grid clears 500 ms later on the UI thread, unless a new touch resets it sooner.
            postDelayed(resetTask, 500);
        }
    }
}
