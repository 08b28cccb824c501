/*
 * Static set of user-blocked site addresses persisted in custom_site.pref. init loads the set
 * once, add and remove mark it dirty, and save writes it back. Lookups normalize the queried URL
 * first, while add and remove store and delete the string exactly as given.
 */
package com.garralia.manager;

import android.content.Context;

import com.garralia.util.CachedPreferences;
import com.garralia.util.UrlNormalizer;

import java.util.HashSet;

/**
 * 自定义封锁网址管理器
 */
public class CustomSiteManager {

    /**持久化设置对象*/
    public static CachedPreferences prefs;

    /**列表是否已修改*/
    private static boolean dirty = false;

    /**自定义封锁网址列表*/
    public static HashSet<String> customSites;

    /**
     * 保存设置
     */
    public static void save() {
        if (dirty) {
            prefs.putObject("custom_site_list", customSites);
        }
        dirty = false;
    }

    /**
     * 初始化方法
     * @param ctx 上下文
     */
    public static void init(Context ctx) {
        // Repeated init calls keep the in-memory set loaded by the first call.
        if (prefs != null) {
            return;
        }
        prefs = new CachedPreferences(ctx, "custom_site.pref");
        customSites = (HashSet<String>) prefs.getObject("custom_site_list");
        if (customSites == null) { // 首次
            customSites = new HashSet<>();
        }
    }

    /**
     * 检测指定网址是否在自定义封锁列表中
     * @param url 要验证的地址
     * @return 在列表中时为 true
     */
    public static boolean isCustomSite(String url) {
        if (customSites == null) {
            return false;
        }
        // Matches only when a stored entry equals the normalized form, so an entry added in
        // non-normalized form will not match here.
        return customSites.contains(UrlNormalizer.normalize(url));
    }

    /**
     * 清除指定网址
     * @param url 要移除的地址
     */
    public static void removeCustomSite(String url) {
        customSites.remove(url);
        dirty = true;
    }

    /**
     * 添加自定义网址到封锁列表
     * @param url 要封锁的网址
     */
    public static void addCustomSite(String url) {
        customSites.add(url);
        dirty = true;
    }
}
