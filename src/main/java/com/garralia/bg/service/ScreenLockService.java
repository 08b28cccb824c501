/*
 * Service that reacts to screen events forwarded by the guard service. On unlock it clears the
 * unlocked-app marker and resets every lock time to 0, so each locked app needs verification
 * again; screen-off does nothing.
 */
package com.garralia.bg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garralia.anti.LockUnActivity;
import com.garralia.manager.AppLockManager;

/**
 * 屏幕状态接收服务
 */
public class ScreenLockService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // A null action makes the string switch throw, and the catch below turns that into
                // a no-op.
                switch (intent.getAction()) {
                    case "SCREEN.LOCK.HIDE":
                        LockUnActivity.unlockedPackage = null;
                        AppLockManager.resetUnlockTimes();
                        break;
                    case "SCREEN.LOCK.SHOW":
                        break;
                }
            } catch (Exception ignored) {
            }
        }
		return super.onStartCommand(intent, flags, startId);
	}

}
