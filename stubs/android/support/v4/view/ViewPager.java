// Stand-in for the support library's view pager: one page shown at a time, changed by
// setCurrentItem or by a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    /** Page change listener. */
    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    private static final int SWIPE_DISTANCE = 50;

    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private final List<f> listeners = new ArrayList<>();
    private int current = 0;
    private float downX;
    private float downY;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        clearItems();
        this.adapter = adapter;
        adapter.pager = this;
        populate();
    }

    public void a(f listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (item >= items.size()) {
            item = items.size() - 1;
        }
        if (item < 0) {
            item = 0;
        }
        boolean changed = item != current;
        current = item;
        showCurrent();
        if (changed) {
            for (f listener : new ArrayList<>(listeners)) {
                listener.a(item);
            }
        }
    }

    void populate() {
        clearItems();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        if (current >= items.size()) {
            current = Math.max(0, items.size() - 1);
        }
        showCurrent();
    }

    private void clearItems() {
        for (int i = 0; i < items.size(); i++) {
            adapter.destroyItem(this, i, items.get(i));
        }
        items.clear();
    }

    private boolean isCurrent(View child) {
        return current < items.size() && adapter.isViewFromObject(child, items.get(current));
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(isCurrent(child) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Fragment pages arrive after instantiateItem, when their view is made.
        child.setVisibility(isCurrent(child) ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    /** Follows a gesture; returns true when it turned the page. */
    private boolean swipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    setCurrentItem(dx < 0 ? current + 1 : current - 1);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            // A horizontal drag is taken from the page; the rest of the gesture comes to onTouchEvent.
            return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY);
        }
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipe(event);
        return true;
    }
}
