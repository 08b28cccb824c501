/*
 * Checks for the usage access permission and opens the system screen where it is granted. Access
 * is judged by whether the usage stats service returns any records at all.
 */
package com.garralia.util;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.anti.block.porn.safebrowser.R;

public class UsageAccessUtil {

    public static boolean hasUsageAccess(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // An empty result means usage access has not been granted.
                // Below API 22 this always returns false.
                if (((UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis()).size() > 0) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing below Lollipop; if no activity accepts the settings intent, the exception is
     * caught and a short not_support toast is shown instead.
     */
    public static void openUsageSettings(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
