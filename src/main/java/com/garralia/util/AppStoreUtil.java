package com.garralia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreUtil {

    /**
     * Opens the store page of the package; nothing happens when no store is installed.
     */
    public static void openAppStore(Context context, String pkg) {
        try {
            IntentUtil.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
