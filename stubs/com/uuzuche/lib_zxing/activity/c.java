// Stand-in for the scanner library's setup (shrunk name); nothing to set up here.
package com.uuzuche.lib_zxing.activity;

import android.app.Application;

public class c {

    public static void a(Application application) {
    }
}
