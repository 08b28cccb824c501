/*
 * Decides whether a URL's domain is blocked by hashing its name and looking the hash up in the po
 * table, trying the full name and then each parent domain until one matches or no dot remains.
 * Like the ad lookup, it relies on init having created the shared instance; before that, lookups
 * return false and the count is 0. One exempted name and all its subdomains return false before
 * any lookup.
 */
package com.garralia.util;

import android.content.Context;

public class BlockedUrlDatabase extends UrlDatabase {

    public static BlockedUrlDatabase instance = null;
    private static long cachedCount = -1;

    public BlockedUrlDatabase(Context context) {
        super(context, getDbPath(context));
    }

    public static long getBlockedCount() {
        if (BlockedUrlDatabase.instance != null) {
            // A 0 result fails the cachedCount > 0 test, so it is queried again on the next call.
            return cachedCount > 0 ? cachedCount : (cachedCount = instance.countRows("po"));
        }
        return 0;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new BlockedUrlDatabase(context);
        }
    }

    public static boolean isBlockedUrl(String url) {
        if (instance != null) {
            try {
                String domain = UrlUtil.getDomain(url);
                // Removes the top-level label, e.g. "m.site.example.com" becomes "m.site.example";
                // a domain with no dot throws here and ends in false.
                String name = domain.trim().substring(0, domain.lastIndexOf("."));
                // The name tested here and every subdomain of it are never reported as blocked.
                if (name.endsWith(".facebook") || "facebook".equals(name)) {
                    return false;
                }
                // try the name and then each parent domain in turn
                while (true) {
                    String hashStr = UrlUtil.hash(name);
                    Logger.log("TO_MATCH: " + domain + ", firstURL=" + name + ", hashStr=" + hashStr);
                    if (instance.containsUrl("po", "url", hashStr)) {
                        Logger.log("YES_MATCH: " + domain + ", firstURL=" + name + ", hashStr=" + hashStr);
                        return true;
                    } else if (!name.contains(".")) {
                        break;
                    } else {
                        // Trace: "m.site.example" is tried, then "site.example", then "example",
                        // and since that has no dot the loop ends with no match.
                        name = name.trim().substring(name.indexOf(".") + 1);
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static String getDbPath(Context context) {
        return UrlDatabase.getDbDirectory(context) + "po.db";
    }
}
