/*
 * This is an Application subclass with two jobs. Below Android N it gives the daemon library two
 * configurations, each pairing a service and a receiver with a process name ending in ":bg1" or
 * ":bg2". In the main process it sets up the app's shared managers, caches and databases. The
 * other processes skip that setup and only log. exitApp closes the browser and home activity
 * instances and then ends the process.
 */
package com.garralia;

import android.content.Context;
import android.os.Build;

import com.garralia.anti.BrowserActivity;
import com.garralia.anti.HomeActivity;
import com.garralia.bg.BgReceiver1;
import com.garralia.bg.BgReceiver2;
import com.garralia.bg.BgService1;
import com.garralia.bg.BgService2;
import com.garralia.dao.DaoManager;
import com.garralia.manager.AppInfo;
import com.garralia.manager.AppLockManager;
import com.garralia.manager.CustomSiteManager;
import com.garralia.manager.SettingsPrefs;
import com.garralia.util.AdDatabase;
import com.garralia.util.BlockedUrlDatabase;
import com.garralia.util.DisplayUtil;
import com.garralia.util.IconCache;
import com.garralia.util.Logger;
import com.garralia.util.ProcessUtil;
import com.garralia.view.web.BlocklistHolder;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;

public class App extends DaemonApplication {
    /**
     * Each closeInstance call is wrapped on its own, so an exception from one still lets the
     * other run and the process still gets killed.
     */
    public static void exitApp() {
        try {
            BrowserActivity.closeInstance();
        } catch (Exception ex) {
        }
        try {
            HomeActivity.closeInstance();
        } catch (Exception ex) {
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected DaemonConfigurations getDaemonConfigurations() {

        // From API 24 (N) onward this returns null, so no daemon configurations are supplied; the
        // listener and processes below are built only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }
        // The package name is a fixed literal, not read from the context; each process name below
        // is it plus a suffix, so ":bg1" and ":bg2" name two separate processes.
        String pkgName = "com.anti.block.porn.safebrowser";
        // All three callbacks are empty, so daemon start and death events are received but
        // ignored.
        DaemonConfigurations.DaemonListener listener = new DaemonConfigurations.DaemonListener() {
            @Override
            public void onPersistentStart(Context context) {

            }

            @Override
            public void onDaemonAssistantStart(Context context) {

            }

            @Override
            public void onWatchDaemonDaed() {

            }
        };
        // Each configuration is given class names from getCanonicalName; the first pairs
        // BgService1 with BgReceiver1 and the second pairs BgService2 with BgReceiver2.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(pkgName + ":bg1", BgService1.class.getCanonicalName(), BgReceiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(pkgName + ":bg2", BgService2.class.getCanonicalName(), BgReceiver2.class.getCanonicalName());

        Logger.log("pkgName=" + pkgName);

        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();

        // onCreate runs once in every process of the app, so this check keeps all of the init
        // calls below out of the non-main processes.
        boolean isMainProcess = ProcessUtil.isMainProcess(context);

        if (isMainProcess) {
            Logger.log("APP_MAIN_PROCESS");
            AppInfo.loadAppInfo(context);
            DisplayUtil.init(context);
            SettingsPrefs.init(context);
            AppLockManager.init(context);
            CustomSiteManager.init(context);
            DaoManager.init(context);
            IconCache.init(context);
            BlocklistHolder.init(context);
            com.uuzuche.lib_zxing.activity.c.a(this);
            BlockedUrlDatabase.init(context);
            AdDatabase.init(context);
        } else {
            Logger.log("APP_SUB_PROCESS");
        }
    }
}
