/*
 * Adds a swipeable MyViewPager (id vpager) backed by the fragments list. PageAdapter serves each
 * position straight from that list, and getCount reads its size. PageChangeListener sends swipes
 * through selectPage, so currentIndex follows both swipes and programmatic selection.
 */
package com.garralia.anti.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.anti.block.porn.safebrowser.R;
import com.garralia.view.base.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerActivity extends BaseActivity {
    protected FragmentManager fragmentManager;
    /**
     * List order is page order, and the adapter has no other source of pages.
     */
    protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    protected MyViewPager pager;
    protected int currentIndex = 0;
    protected PageAdapter adapter;

    @Override
    protected void setPage(String pageName, int layoutId) {

        super.setPage(pageName, layoutId);
        fragmentManager = getSupportFragmentManager();
        adapter = new PageAdapter(fragmentManager);
        pager = (MyViewPager)findViewById(R.id.vpager);
        // Enables swiping between pages.
        pager.setScrollable(true);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PageChangeListener());
    }

    public void selectPage(int index) {
        // When called from onPageSelected this re-selects the current item. ViewPager reports a
        // selection only when the item changes, so this does not loop.
        pager.setCurrentItem(index);
        currentIndex = index;
    }

    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public BaseFragment getFragment(int index) {
            // Throws IndexOutOfBoundsException for an index outside the list.
            return fragments.get(index);
        }

    }

    protected class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
}
