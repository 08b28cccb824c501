package com.garralia.util;

import android.util.Patterns;

public class UrlUtils {

    /**
     * True for a web address, with or without its scheme, such as "example.test/a"; false for null.
     */
    public static boolean isUrl(String str) {
        return str != null && Patterns.WEB_URL.matcher(str.trim()).matches();
    }

    /**
     * True for a plain site name, such as "example.test", the form a custom site is kept in.
     */
    public static boolean isValidUrl(String str) {
        return str != null && Patterns.DOMAIN_NAME.matcher(str.trim()).matches();
    }
}
