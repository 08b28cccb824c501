/*
 * Static store of locked apps, mapping each package to a timestamp where 0 means the app must be
 * verified before use. init loads the map once from applock.pref. Adding or removing an app marks
 * the map dirty, and save writes it back. recordLaunch and resetUnlockTimes change only memory.
 */
package com.garralia.manager;

import android.content.Context;

import com.garralia.util.CachedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 应用加锁管理器
 * 修改加锁列表后需调用 save() 保存设置
 */
public class AppLockManager {

    /**应用加锁设置*/
    public static CachedPreferences prefs;

    /**当前已开启的应用锁对象列表*/
    public static HashMap<String, Long> lockedApps;

    /**当前设置是否已脏*/
    private static boolean dirty = false;

    /**
     * 程序自带的常用应用列表，优先级更高
     */
    private static HashSet<String> knownApps = new HashSet<>();
    static {
        knownApps.add("com.facebook.katana");
        knownApps.add("com.instagram.android");

        knownApps.add("com.facebook.lite");
        knownApps.add("com.facebook.orca");
        knownApps.add("jp.naver.line.android");
        knownApps.add("com.bbm");
        knownApps.add("com.whatsapp");

        knownApps.add("com.google.android.gm");
        knownApps.add("com.tencent.mobileqq");
        knownApps.add("com.tencent.mobileqqi");

        knownApps.add("com.tencent.mm");

        knownApps.add("com.taobao.taobao");
        knownApps.add("com.skype.raider");
        knownApps.add("kik.android");
        knownApps.add("com.snapchat.android");

        knownApps.add("com.android.settings");
    }

    /**保存加锁设置*/
    public static void save() {
        if (dirty) {
            prefs.putObject("app_lock_list", lockedApps);
        }
        // dirty is cleared even when nothing was written, so a second save without changes is a
        // no-op.
        dirty = false;
    }

    /**
     * 先从用户设置中读取数据，为空 new 一个加锁对象列表
     * @param ctx 上下文
     */
    public static void init(Context ctx) {
        // Only the first call loads; later calls keep the existing in-memory map and ignore the
        // new context.
        if (prefs != null) {
            return;
        }
        prefs = new CachedPreferences(ctx, "applock.pref");
        lockedApps = (HashMap<String, Long>) prefs.getObject("app_lock_list");
        if (lockedApps == null) {
            lockedApps = new HashMap<>();
        }
    }

    /**
     * 指定的应用是否加锁
     * @param pkg 应用包名
     * @return 已加锁时为 true
     */
    public static boolean isLocked(String pkg) {
        if (lockedApps == null) {
            return false;
        }
        return lockedApps.containsKey(pkg);
    }

    /**
     * 将所有已加锁应用的记录时间清零，之后需重新验证
     */
    public static void resetUnlockTimes() {
        if (lockedApps == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : lockedApps.entrySet()) {
            // Setting every value to 0 makes isUnlocked true for each locked app, forcing
            // verification on its next launch.
            entry.setValue(0L);
        }
    }

    /**
     * 指定应用是否已加锁且记录时间为 0（需要验证）
     * @param pkg 程序包名
     * @return 已加锁且记录时间为 0 时为 true
     */
    public static boolean isUnlocked(String pkg) {
        // Example: after addLockedApp(p) the value is 0, so this returns true; after
        // recordLaunch(p) it is a nonzero time, so it returns false.
        return isLocked(pkg) ? lockedApps.get(pkg) == 0 : false;
    }

    /**
     * 移除一个加锁的应用
     * @param pkg 应用的包名
     */
    public static void removeLockedApp(String pkg) {
        lockedApps.remove(pkg);
        dirty = true;
    }

    /**
     * 应用加锁功能是否已开启
     */
    public static boolean isLockEnabled() {
        // The switch defaults to 1 (on), so the feature is active once at least one app is locked,
        // unless the switch is stored as 0.
        return prefs.getInt("app_lock_switch", 1) != 0
                && lockedApps.size() != 0;
    }


    /**
     * 将应用加入至加锁列表
     * @param pkg 应用包名
     */
    public static void addLockedApp(String pkg) {
        lockedApps.put(pkg, 0L);
        dirty = true;
    }

    /**
     * 以当前时间记录指定应用
     * @param pkg 应用包名
     */
    public static void recordLaunch(String pkg) {
        if (pkg == null) {
            return;
        }
        // Writes without setting dirty, so the time stays in memory until a later add or remove
        // lets save persist the map; an absent package is added.
        lockedApps.put(pkg, System.currentTimeMillis());
    }

    /**
     * 获取指定应用的优先级
     * @param pkg 应用包名
     * @return 优先级，已加锁加 1000，常用应用加 100
     */
    public static int getPriority(String pkg) {
        // Example: a known app that is also locked scores 100 + 1000 = 1100, a locked unknown app
        // 1000, an unlocked unknown app 0.
        int priority = 0;
        if (knownApps.contains(pkg)) {
            priority = 100;
        }
        if (lockedApps.containsKey(pkg)) {
            priority += 1000;
        }
        return priority;
    }
}
