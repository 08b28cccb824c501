/*
 * Checks text against the platform's address and domain patterns.
 */
package com.garralia.util;

import android.util.Patterns;

public class UrlUtils {

    /**
     * True for a web address, with or without its scheme, such as "example.test/a"; false for null.
     */
    public static boolean isUrl(String text) {
        // The text is trimmed first, so surrounding spaces are allowed, but the whole trimmed text
        // must match the pattern, not just a part of it.
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    /**
     * True for a plain site name in the form that a custom site is matched in, such as
     * "example.test"; "www.example.test" or "Example.test" would never match, so they are refused.
     */
    public static boolean isValidUrl(String site) {
        return site != null && Patterns.DOMAIN_NAME.matcher(site).matches() && site.equals(UrlNormalizer.normalize(site));
    }
}
