/*
 * Looks up whether a URL's domain is listed, as a hash, in the ad table of a SQLite file, through
 * one shared instance. init must run first; until then every lookup returns false and the count is
 * 0. Only one name is tried per URL, without walking up to parent domains.
 */
package com.garralia.util;

import android.content.Context;

public class AdDatabase extends UrlDatabase {
    public static AdDatabase instance = null;
    private static long cachedCount = -1;

    public AdDatabase(Context context) {
        super(context, getDbPath(context));
    }

    public static long getAdCount() {
        if (AdDatabase.instance != null) {
            // Only a positive count is kept, so an empty or missing table is counted again on
            // every call.
            return cachedCount > 0 ? cachedCount : (cachedCount = instance.countRows("ad"));
        }
        return 0;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new AdDatabase(context);
        }
    }

    public static boolean isAdUrl(String url) {
        if (instance != null) {
            try {
                String name = UrlUtil.getDomain(url);
                // Drops the last label, e.g. "ads.example.com" becomes "ads.example"; a domain
                // with no dot makes substring throw, and the catch turns that into false.
                name = name.trim().substring(0, name.lastIndexOf("."));
                String hashStr = UrlUtil.hash(name);
                return instance.containsUrl("ad", "url", hashStr);
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static String getDbPath(Context context) {
        return UrlDatabase.getDbDirectory(context) + "ad.db";
    }
}
