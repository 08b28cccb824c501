/*
 * A two-page popup menu built on ViewPagerPopup. The constructor inflates two grids from the same
 * layout, fills one with page 0 and one with page 1 of MenuAdapter, adds them to the pager's pages
 * and tells the pager adapter they changed. Switching pages records the page in a static field and
 * highlights the matching indicator. Because that field is static, a popup created later opens on
 * the page last chosen in any earlier one.
 */
package com.garralia.view.menu;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.base.BaseActivity;
import com.garralia.view.ViewPagerPopup;

public class MenuPopupWindow extends ViewPagerPopup {
    private BaseActivity activity;
    /**
     * 流量使用情况
     */
    private TextView flowUseText;
    /**
     * 记录标签的选中指示器
     */
    private View[] tabIndicators = new View[2];
    /**
     * Kept as fields, though the grids hold the same adapters once setAdapter has run.
     */
    private AppListAdapter firstPageAdapter;
    private AppListAdapter secondPageAdapter;

    //上次选择的是第几个标签
    private static int selectedTab = 0;

    /**
     * Both adapters get this popup so that a tap on any menu cell closes it.
     */
    public MenuPopupWindow(BaseActivity activity) {
        super(activity, R.layout.dlg_menu);
        this.activity = activity;

        // Touches outside the popup can dismiss it; the mask colour drawn behind it comes from the
        // same color resource used for inactive indicators.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));
        flowUseText = (TextView) findViewById(R.id.tv_flow_use);

        tabIndicators[0] = findViewById(R.id.v_item0);
        tabIndicators[1] = findViewById(R.id.v_item1);

        GridView firstPage = (GridView) layoutInflater.inflate(R.layout.gv_menu, null);
        GridView secondPage = (GridView) layoutInflater.inflate(R.layout.gv_menu, null);
        firstPageAdapter = new MenuAdapter(this, this.activity, 0);
        firstPage.setAdapter(firstPageAdapter);
        secondPageAdapter = new MenuAdapter(this, this.activity, 1);
        secondPage.setAdapter(secondPageAdapter);
        pages.add(firstPage);
        pages.add(secondPage);

        // The pages must be added before this notify, and the notify must come before
        // setCurrentItem; otherwise the pager has no page at selectedTab to move to.
        pagerAdapter.notifyDataSetChanged();
        // Restores the page chosen last time, defaulting to the first page.
        viewPager.setCurrentItem(selectedTab);

        bindClick(R.id.lay_arrow);
    }

    @Override
    protected void onPageSelected(int pos) {
        selectedTab = pos;
        // Exactly one indicator gets colorPrimary and the other gets mask. The array has two
        // slots, matching the two pages, so pos is always a valid index.
        for (int i = 0; i < tabIndicators.length; i++) {
            if (pos == i) {
                tabIndicators[i].setBackgroundResource(R.color.colorPrimary);
            } else {
                tabIndicators[i].setBackgroundResource(R.color.mask);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The arrow area is the only view bound here, and tapping it closes the popup.
        switch (view.getId()) {
            case R.id.lay_arrow:
                close();
                break;
        }
    }
}
