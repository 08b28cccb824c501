// Stand-in for an analytics library's page and session tracking (shrunk name); does nothing.
package com.c.b;

import android.content.Context;

public class b_2 {

    /** Page start. */
    public static void a(String pageName) {
    }

    /** Page end. */
    public static void b(String pageName) {
    }

    /** Resume. */
    public static void b(Context context) {
    }

    /** Pause. */
    public static void a(Context context) {
    }
}
