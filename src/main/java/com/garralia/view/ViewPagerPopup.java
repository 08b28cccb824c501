/*
 * Popup whose layout holds a ViewPager with id vpager, paging over the View list in pages. The
 * adapter reads pages live, so after pages changes, pagerAdapter.notifyDataSetChanged is needed
 * for the pager to see it. Page selections are forwarded to the abstract onPageSelected, and
 * scroll callbacks are ignored.
 */
package com.garralia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.anti.block.porn.safebrowser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerPopup extends BasePopupWindow {
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    /**
     * Assigned after the BasePopupWindow constructor returns, so it is null during initView but
     * ready once this constructor's body builds the adapter.
     */
    protected List<View> pages =new ArrayList<>();


    protected abstract void onPageSelected(int position);

    public class PagerAdapter extends android.support.v4.view.PagerAdapter {

        protected PagerAdapter() {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=pages.get(position);
            // The page view itself is returned as the pager's key object, which is why
            // isViewFromObject can compare by identity; a page must not already have a parent when
            // added.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only for the exact View returned by instantiateItem.
            return view==object;
        }


    }


    public ViewPagerPopup(Context context,int contentViewId){
        super(context, contentViewId);

        // The layout passed in must contain a ViewPager with this id, otherwise the setAdapter
        // call below fails.
        this.viewPager =(ViewPager)findViewById(R.id.vpager);

        pagerAdapter=new PagerAdapter();
        this.viewPager.setAdapter(pagerAdapter);

       this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                    // The qualified call reaches the outer abstract method, because the listener
                    // has its own onPageSelected with the same signature.
                    ViewPagerPopup.this.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
