// Stand-in for the support library's fragment pager adapter (shrunk name).
package android.support.v4.b;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class t extends PagerAdapter {
    private final p fragmentManager;

    public t(p fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of page i. */
    public abstract k a(int i);

    /** The number of pages. */
    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        k fragment = a(position);
        if (!fragment.isAdded()) {
            fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
            fragmentManager.manager.executePendingTransactions();
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((k) object).getView() == view;
    }
}
