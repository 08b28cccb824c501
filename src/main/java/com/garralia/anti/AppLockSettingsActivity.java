/*
 * Screen that lists launchable apps with their lock priority, together with a master lock switch
 * and a prompt to grant usage access. setPage binds the views, attaches the adapter to appList and
 * starts loadAppsTask. The task sends each app to the UI thread one at a time, then signals the
 * end so the list can be sorted and the loading label hidden. onResume picks between the
 * usage-access prompt and the switch and list. It also sends the user to the unlock screen when an
 * unlock is due. finish saves the lock state and opens pattern setup if locking is on but no
 * pattern exists.
 */
package com.garralia.anti;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.adapter.AppLockAdapter;
import com.garralia.adapter.base.AppListAdapter;
import com.garralia.anti.base.BaseActivity;
import com.garralia.manager.AppLockManager;
import com.garralia.model.StringPair;
import com.garralia.util.IntentUtil;
import com.garralia.util.UsageAccessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLockSettingsActivity extends BaseActivity {

    private TextView switchLabel;
    private ImageView switchIcon;
    private TextView loadingView;
    private ListView listView;
    private LinearLayout authLayout;
    /**
     * The adapter holds this same list, and only onProgressUpdate on the UI thread adds to it or
     * sorts it.
     */
    private List<StringPair> appList = new ArrayList<StringPair>();
    private AppListAdapter appAdapter;

    /**
     * Counts redirects to the unlock screen. It is checked before it is incremented, so at most
     * two redirects happen: resume 1 gives 1, resume 2 gives 2, and resume 3 sees 2 > 1 and
     * finishes the screen.
     */
    private int lockRedirectCount = 0;

    @Override
    protected void setPage(String headerTitle, int contentView) {
        // Both parameters are ignored; the header and layout are fixed.
        super.setPage("AppLock_Settings", R.layout.activity_applock_settings);

        switchLabel = (TextView) findClickView(R.id.tv_switch);
        switchIcon = (ImageView) findClickView(R.id.iv_switch);
        loadingView = (TextView) findView(R.id.tv_loading);
        authLayout = (LinearLayout) findClickView(R.id.lay_auth);
        listView = (ListView) findView(R.id.lv);

        listView.setAdapter(appAdapter = new AppLockAdapter(this, appList));

        findClickView(R.id.lay_back);

        // The thread-pool executor runs the query in parallel with other AsyncTasks rather than
        // queued behind them. An AsyncTask instance can be executed only once.
        loadAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private AsyncTask loadAppsTask = new AsyncTask() {

        private void loadInstalledApps(Object... params) {
            PackageManager pm = getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Returns one ResolveInfo per launcher activity, so a package with two launcher
            // activities adds two entries.
            List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
            StringPair entry;
            for (ResolveInfo info : activities) {
                entry = new StringPair(info.loadLabel(pm).toString(), info.activityInfo.packageName);
                // counter holds the lock priority, which is the primary sort key.
                entry.counter = AppLockManager.getPriority(info.activityInfo.packageName);
                // Code 1 means append this entry. Code 3, after the loop, means loading is
                // finished.
                publishProgress(1, entry);
            }
            publishProgress(3);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            loadInstalledApps(params);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);

            // Every code other than 1 is handled as completion.
            if ((Integer) values[0] == 1) {
                appList.add((StringPair) values[1]);
                appAdapter.notifyDataSetChanged();
            } else {
                Collections.sort(appList, new Comparator() {

                    private int compareEntries(StringPair o1, StringPair o2) {
                        // Sorts by counter descending, then by key ascending with case-sensitive
                        // compareTo. For counters 2 and 5 it returns 5 - 2 = 3, so the entry with
                        // 5 comes first.
                        return o2.counter == o1.counter ? o1.key.compareTo(o2.key) : o2.counter - o1.counter;
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareEntries((StringPair) o1, (StringPair) o2);
                    }
                });
                appAdapter.notifyDataSetChanged();

                // The loading label is hidden only after the final sort, so a partly loaded list
                // is never shown without it.
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    private void showSwitchState() {
        switchLabel.setVisibility(View.VISIBLE);
        switchIcon.setVisibility(View.VISIBLE);

        // The default is 1, so the switch reads as on until it has been toggled; 0 hides the app
        // list.
        if (AppLockManager.prefs.getInt("app_lock_switch", 1) == 0) {
            switchIcon.setImageResource(R.mipmap.switcher_off);
            switchLabel.setText(R.string.close);
            listView.setVisibility(View.GONE);
        } else {
            switchIcon.setImageResource(R.mipmap.switcher_on);
            switchLabel.setText(R.string.enable);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finish() {
        super.finish();
        
        // State is saved before the possible redirect, so pattern setup sees the current lock
        // setting.
        AppLockManager.save();
        
        // Locking is on but there is no pattern yet, so the user is sent to draw one.
        if (AppLockManager.isLockEnabled() && LockSettingsActivity.isPatternMissing()) {
            IntentUtil.startActivity(this, new Intent(this, LockSettingsActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_back:
            finish();
            break;
        case R.id.iv_switch:
            AppLockManager.prefs.toggle("app_lock_switch");
            showSwitchState();
            break;
        case R.id.lay_auth:
            UsageAccessUtil.openUsageSettings(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 22 and above without usage access, only the grant prompt stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !UsageAccessUtil.hasUsageAccess(getApplicationContext())) {
            authLayout.setVisibility(View.VISIBLE);
            switchLabel.setVisibility(View.GONE);
            switchIcon.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            showSwitchState();
            authLayout.setVisibility(View.GONE);
            if (lockRedirectCount > 1) {
                finish();
                return;
            }
            if (LockSettingsActivity.isUnlockDue()) {
                lockRedirectCount++;
                IntentUtil.startActivity(this, new Intent(this, LockUnActivity.class));
            }
        }
    }
}
