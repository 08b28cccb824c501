// Stand-in for the support library's pager adapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /** The pages changed: the pager builds them again. */
    public void c() {
        if (pager != null) {
            pager.populate();
        }
    }
}
