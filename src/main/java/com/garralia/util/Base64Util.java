/*
 * Encodes a string's bytes, in the platform default charset, as Base64 text that Base64.DEFAULT
 * wraps with line breaks.
 */
package com.garralia.util;

import android.util.Base64;

public class Base64Util {

    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }
}
