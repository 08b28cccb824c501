/*
 * Converts dp to pixels with the screen density stored by init; the density starts at 0, so every
 * conversion before init yields 0.
 */
package com.garralia.util;

import android.content.Context;

public class DisplayUtil {

    public static int defaultMode;
    public static int modeB;
    public static int modeC;
    public static int modeD;
    private static float density;
    private static float scaledDensity;

    static {
        density = 0.0f;
        scaledDensity = 0.0f;

        defaultMode = 0;
        modeB = -1;
        modeC = -1;
        modeD = -1;
    }

    public DisplayUtil() {
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives 20.6
     * + 0.5 = 21.1, so 21 px.
     */
    public static int dpToPx(float dp) {
        return (int) ((density * dp) + 0.5f);
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }
}
