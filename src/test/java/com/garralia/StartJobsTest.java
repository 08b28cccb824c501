/*
 * Checks that starting the app leaves its settings store loaded and opens Home with a site grid, a
 * search box and a tab count that matches TabManager.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.anti.HomeActivity;
import com.garralia.manager.SettingsPrefs;
import com.garralia.model.TabManager;

import org.junit.Test;

public class StartJobsTest extends AppTestBase {

    /** App initialises its managers; the shell opens Home with its grid, search box and bar. */
    @Test
    public void appStartOpensHome() {
        HomeActivity home = startHome();
        assertNotNull(SettingsPrefs.prefs);
        RecyclerView grid = home.findViewById(R.id.rv_site);
        // Home's grid holds 13 sites with facebook first; getChildAt(0) works only because the
        // rows are already laid out.
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals("facebook", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertNotNull(home.findViewById(R.id.et_search));
        assertEquals(String.valueOf(TabManager.getTabCount()), ((TextView) home.findViewById(R.id.tv_tab_no)).getText().toString());
    }
}
