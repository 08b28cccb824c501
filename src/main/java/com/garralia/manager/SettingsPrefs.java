/*
 * Lazily creates one shared preferences object backed by settings.pref; init must run before prefs
 * is used.
 */
package com.garralia.manager;

import android.content.Context;

import com.garralia.util.CachedPreferences;

/**
 * 设置首选项包装类
 */
public class SettingsPrefs {

    /**持久化设置类对象*/
    public static CachedPreferences prefs;

    /**
     * 创建设置对象，已创建时不做处理
     * @param ctx 上下文
     */
    public static void init(Context ctx) {
        if (prefs != null) {
            return;
        }
        prefs = new CachedPreferences(ctx, "settings.pref");
    }
}
