/*
 * Long-lived service that polls settings on a Handler loop, starts the monitor service whenever
 * the setting is enabled, and forwards screen-unlock and screen-off broadcasts to the screen-lock
 * service. onCreate loads settings, posts the first tick after 1 s and registers the screen
 * receiver. Each tick then re-posts itself 1.5 s later. The shared running flag ends the loop:
 * onDestroy and subclasses clear it, and the next tick returns without re-posting.
 */
package com.garralia.bg;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garralia.bg.service.MonitorService;
import com.garralia.bg.service.ScreenLockService;

/**
 * 后台保护进程服务
 * 运行期间每隔 1.5 秒检查设置，开启时启动监视服务
 */
public class GuardService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**设置信息，决定是否启动监视服务*/
    private ServiceSettings settings;

    /**服务是否正在运行*/
    protected boolean running = true;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!running) {
                return;
            }
            // The switch is read again on each tick, so turning it on starts the monitor.
            settings.init(GuardService.this);
            if (settings.enabled) {
                startService(new Intent(GuardService.this,
                        MonitorService.class));
            }
            // Removing pending what=0 messages before re-posting keeps a single tick queued, even
            // if another message was already waiting.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new ServiceSettings();
        settings.init(this);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);

        // 解锁屏幕与关闭屏幕时通知屏幕状态服务
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlock maps to SCREEN.LOCK.HIDE; screen-off and any other action map to
            // SCREEN.LOCK.SHOW.
            String action = Intent.ACTION_USER_PRESENT.equals(intent.getAction()) ? "SCREEN.LOCK.HIDE" : "SCREEN.LOCK.SHOW";
            startService(new Intent(action, null, context, ScreenLockService.class));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        unregisterReceiver(screenReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the polling through onCreate.
        return START_STICKY;
    }
}
