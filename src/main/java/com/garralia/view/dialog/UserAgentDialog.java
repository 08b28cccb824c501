/*
 * Shows a list dialog of four browser identities and, when one is tapped, stores its user-agent
 * string under "user_agent" in SettingsPrefs and closes. Each item carries a code that is looked
 * up in the static userAgents map. Code 1 maps to an empty string, which
 * FilteringWebView.applySettings treats as a request for the platform default agent. The items are
 * added after the parent inflates the layout, so the adapter is notified afterwards to redraw the
 * list.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.manager.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAgentDialog extends ListDialog<UserAgentDialog.UserAgentItem> {

    /**
     * Keys must match the agentCode values given to the items in inflateContentView; a code with
     * no entry would make get return null.
     */
    public static HashMap<Integer, String> userAgents;
    static {
        userAgents = new HashMap<Integer, String>();
        userAgents.put(1, "");
        userAgents.put(2, "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1");
        userAgents.put(3, "Mozilla/5.0 (Windows; U; Windows NT 5.2) AppleWebKit/537.13 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
        userAgents.put(4, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
    }

    public UserAgentDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentView(int res) {
        items = new ArrayList<>();
        // The res argument is ignored; the fixed dlg_list layout is always used.
        super.inflateContentView(R.layout.dlg_list);
        titleView.setText(R.string.broswer_ua);
        items.add(new UserAgentItem("Android", 1));
        items.add(new UserAgentItem("Iphone", 2));
        items.add(new UserAgentItem("PC", 3));
        items.add(new UserAgentItem("Mac", 4));
        // Items are appended after the adapter already exists, so it has to be told that the data
        // changed.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public ListDialog.ItemHolder createHolder() {
        return newItemHolder();
    }

    public UserAgentHolder newItemHolder() {
        return new UserAgentHolder();
    }

    public class UserAgentHolder extends ListDialog<UserAgentItem>.ItemHolder {
        private LinearLayout itemLayout;
        private TextView labelView;
        private View lineView;

        @Override
        protected void inflateItemView(int res) {
            // As in the dialog, the passed res is ignored in favour of item_ua.
            super.inflateItemView(R.layout.item_ua);
            this.itemLayout = (LinearLayout) findViewInItem(R.id.lay_item);
            this.labelView = (TextView) findViewInItem(R.id.tv_label);
            this.lineView = findViewInItem(R.id.v_item_line);
        }

        @Override
        protected void onBindView(int pos) {
            this.labelView.setText(this.item.name);
            // Because pos is zero-based, only the last row hides its divider; with four items, pos
            // 3 hides it and pos 0 to 2 show it.
            if (items.size() == pos + 1) {
                this.lineView.setVisibility(View.GONE);
            } else {
                this.lineView.setVisibility(View.VISIBLE);
            }
            this.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Looks up the string for the tapped row's code, so "PC" with code 3 stores
                    // the third entry, and then dismisses the dialog.
                    SettingsPrefs.prefs.putString("user_agent", userAgents.get(UserAgentHolder.this.item.agentCode));
                    close();
                }
            });
        }
    }

    public class UserAgentItem {
        int agentCode;
        String name;

        public UserAgentItem(String name, int agentCode) {
            this.name = name;
            this.agentCode = agentCode;
        }
    }
}
