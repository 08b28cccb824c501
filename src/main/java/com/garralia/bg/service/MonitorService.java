/*
 * Service that, each time it is started, finds the current foreground package and opens the unlock
 * screen if that app is locked and needs verification. It uses the running-task list below
 * Lollipop and usage statistics on 5.1 and above. On 5.0 itself neither branch runs, so no package
 * is found and the check does nothing. The shared LockUnActivity.unlockedPackage marks the app
 * last unlocked, so staying in that app does not reopen the lock screen.
 */
package com.garralia.bg.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.garralia.anti.LockUnActivity;
import com.garralia.manager.AppLockManager;
import com.garralia.util.IntentUtil;
import com.garralia.util.Logger;

import java.util.List;

/**
 * 主要的监视器，用于检测当前正在运行的前台应用
 */
public class MonitorService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**用于检测 5.0 以下版本的前台应用*/
	private ActivityManager mActivityManager;

    /**用于检测 5.1 及以上版本的前台应用*/
	@SuppressWarnings("deprecation")
	private UsageStatsManager mUsageStatsManager;

	private int checkCount = 0;

	/**
	 * 检测当前正在运行的前台应用，并启动应用锁
	 */
	private void checkForegroundApp() {

		// AppLockManager state is static, so a fresh process must load it before isLockEnabled
		// reads prefs.
		if (AppLockManager.prefs == null) {
			AppLockManager.init(getApplicationContext());
		}
		if(!AppLockManager.isLockEnabled()) {
			return;
		}

		String packageName = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if(mActivityManager == null) {
				mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			}
			// The top activity of the first entry in the running-task list is taken as the
			// foreground app.
			packageName = mActivityManager.getRunningTasks(5).get(0).topActivity
					.getPackageName();
            Logger.log("4.x");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // Android 5.1 及以上
			if(mUsageStatsManager == null) {
				mUsageStatsManager = (UsageStatsManager) getApplicationContext()
						.getSystemService(Context.USAGE_STATS_SERVICE);
			}
			long now = System.currentTimeMillis();
			List<UsageStats> stats = mUsageStatsManager.queryUsageStats(
					UsageStatsManager.INTERVAL_BEST, now - 1000 * 30, now);
			if (stats == null || stats.isEmpty()) {
				return;
			}
			UsageStats recentStats = null;
			for (UsageStats usageStats : stats) {
				// Keeps the entry with the latest last-used time; a null element becomes the
				// current pick and is replaced by the next entry.
				if (recentStats == null || usageStats == null) {
					recentStats = usageStats;
					continue;
				}
				if (recentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
					recentStats = usageStats;
				}
			}
			if (recentStats == null) {
				return;
			}
			packageName = recentStats.getPackageName();
		}
		if (packageName == null) {
			return;
		}

        if (!packageName.equals(LockUnActivity.unlockedPackage)) { // 当前未解锁
            // Leaving the unlocked app clears the marker, so returning to it later asks for
            // verification again.
            LockUnActivity.unlockedPackage = null;
            if (AppLockManager.isUnlocked(packageName)) {
                try {
                    Intent intent = new Intent(getBaseContext(),
                            LockUnActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("PKG", packageName);
                    IntentUtil.startActivity(MonitorService.this, intent);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			checkForegroundApp();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
