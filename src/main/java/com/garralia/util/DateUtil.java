/*
 * Formats epoch milliseconds as a full-style date, in the locale that was the default when the
 * class first loaded.
 */
package com.garralia.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
    private static DateFormat dateFormat2 = null;

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }
}
