/*
 * Screen that shows either the bookmark list or the history list in a pager with a single page.
 * The "from" extra chooses which list. setPage reloads the lists on a background thread, and
 * reloadHandler then refreshes the fragment on the main thread. finish clears the lists again.
 */
package com.garralia.anti;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.base.PagerActivity;
import com.garralia.manager.SiteListManager;

public class HistoryBookmarkActivity extends PagerActivity {

    /**
     * Created on the main thread, so the fragment update runs there even though the reload
     * happened on a worker thread.
     */
    private Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ((BookmarkHistoryFragment) fragments.get(0)).notifyAdapterChanged();
        }
    };

    private TextView[] tabViews = new TextView[2];

    @Override
    protected void setPage(String headerTitle, int contentView) {
        super.setPage(null, R.layout.activity_bookhistory);

        findClickView(R.id.lay_back);
        tabViews[0] = (TextView) findClickView(R.id.tv_tab0);
        tabViews[1] = (TextView) findClickView(R.id.tv_tab1);

        // A missing "from" extra defaults to 0 and gives fragment type 0; any other value gives
        // type 1. Either way only one fragment is added, so index 0 always exists.
        if (getIntent().getIntExtra("from", 0) == 0) {
            fragments.add(new BookmarkHistoryFragment(0));
            tabViews[0].setVisibility(View.GONE);
            tabViews[1].setVisibility(View.VISIBLE);
        } else {
            fragments.add(new BookmarkHistoryFragment(1));
            tabViews[0].setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);            
        }

        adapter.notifyDataSetChanged();

        selectPage(0);

        // Reloading off the main thread keeps the UI responsive; the empty message hands control
        // back to the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SiteListManager.reloadLists();
                reloadHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void selectPage(int i) {
        super.selectPage(i);
    }

    @Override
    public void finish() {
        super.finish();

        SiteListManager.clearLists();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
        // Both tab labels just close the screen.
        case R.id.tv_tab0:
        case R.id.tv_tab1:
            finish();
            break;
        default:
            break;

        }
    }

}
