package com.garralia.anti.base;

import android.support.v4.b.k;
import android.support.v4.b.p;
import android.support.v4.b.t;
import android.support.v4.view.ViewPager;

import com.anti.block.porn.safebrowser.R;
import com.garralia.view.base.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerActivity extends BaseActivity {
    protected p fragmentManager;
    protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    protected MyViewPager pager;
    protected int currentIndex = 0;
    protected PageAdapter adapter;

    @Override
    protected void setPage(String pageName, int layoutId) {

        super.setPage(pageName, layoutId);
        fragmentManager = e();
        adapter = new PageAdapter(fragmentManager);
        pager = (MyViewPager)findViewById(R.id.vpager);
        pager.setScrollable(true);
        pager.setAdapter(adapter);
        pager.a(new PageChangeListener());
    }

    public void selectPage(int index) {
        pager.setCurrentItem(index);
        currentIndex = index;
    }

    public class PageAdapter extends t {
        public PageAdapter(p fm) {
            super(fm);
        }

        @Override
        public k a(int i) {
            return getFragment(i);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        public BaseFragment getFragment(int index) {
            return fragments.get(index);
        }

    }

    protected class PageChangeListener implements ViewPager.f {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void a(int position) {
            selectPage(position);
        }

        @Override
        public void b(int state) {
        }

    }
}
