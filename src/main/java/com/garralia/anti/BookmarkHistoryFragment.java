/*
 * Shows one of two site lists from SiteListManager, with an edit mode for selecting and deleting
 * entries. The constructor's type picks the list: 0 uses the primary sites and count, and any
 * other value uses the secondary ones. The adapter's selectMode is the edit flag. Every click
 * handled here ends in updateEditState, which switches the toolbar between the edit button and the
 * select-invert, delete and finish buttons, refreshes the delete count and redraws the list.
 * initView must build the adapter before updateEditState runs, because that method uses the
 * adapter without a null check.
 */
package com.garralia.anti;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.HistoryAdapter;
import com.garralia.anti.base.BaseFragment;
import com.garralia.manager.SiteListManager;

@SuppressLint("ValidFragment")
public class BookmarkHistoryFragment extends BaseFragment {

    private HistoryAdapter adapter;
    private LinearLayout importLayout;
    private TextView selectInvertView;
    private TextView deleteView;
    private TextView finishView;
    private TextView editView;
    private String deleteLabel;
    private ListView bookmarkList;
    /**
     * 0 selects the primary list; any other value selects the secondary list, in both initView and
     * updateEditState.
     */
    public int pageType = 0;

    public BookmarkHistoryFragment(int type) {
        pageType = type;
    }

    public void updateEditState() {
        if (adapter.selectMode) {
            selectInvertView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            finishView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            if (pageType == 0) {
                // Appends the manager's count for this list in parentheses; for example, a label
                // "Delete" with a count of 3 gives "Delete(3)".
                deleteView.setText(deleteLabel + "(" + SiteListManager.primaryCount + ")");
            } else {
                deleteView.setText(deleteLabel + "(" + SiteListManager.secondaryCount + ")");
            }

        } else {
            // INVISIBLE rather than GONE keeps these two buttons' space, so the bar does not shift
            // when leaving edit mode.
            selectInvertView.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(View.INVISIBLE);
            finishView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        }
        // Redraws the rows so they reflect the new mode and any selection change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Guarded, so calls made before initView has built the adapter do nothing.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(String title, int type) {
        super.initView("History_Bookmark", R.layout.frag_bookhistory);
        bookmarkList = (ListView) findView(R.id.lv);
        if (pageType == 0) {
            adapter = new HistoryAdapter(activity, this, SiteListManager.primarySites);
        } else {
            adapter = new HistoryAdapter(activity, this, SiteListManager.secondarySites);
        }
        bookmarkList.setAdapter(adapter);

        importLayout = (LinearLayout) findClickView(R.id.lay_import_bookmarks);

        selectInvertView = (TextView) findClickView(R.id.tv_select_invert);
        deleteView = (TextView) findClickView(R.id.tv_delete);
        finishView = (TextView) findClickView(R.id.tv_finish);
        editView = (TextView) findClickView(R.id.tv_edit);
        // Read once and reused as the prefix of the delete button text.
        deleteLabel = getStringIfAdded(R.string.delete);

        // Sets the initial layout for the current mode; it needs the adapter and all four views
        // assigned above.
        updateEditState();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lay_import_bookmarks) {
            // no action; only the edit state is refreshed below
        } else if (i == R.id.tv_select_invert) {
            SiteListManager.toggleAll(pageType);
        } else if (i == R.id.tv_delete) {
            SiteListManager.deleteSelected(pageType);
        } else if (i == R.id.tv_finish) {
            // Leaving edit mode also clears every selection in the manager, so the next edit
            // session starts with nothing selected.
            adapter.selectMode = false;
            SiteListManager.deselectAll(pageType);
        } else if (i == R.id.tv_edit) {
            adapter.selectMode = true;
        } else {
            super.onClick(v);
        }
        // Runs after every branch, including the delegated one, to keep the buttons, the count and
        // the rows in step with the manager.
        updateEditState();
    }

}
