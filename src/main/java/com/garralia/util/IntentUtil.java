/*
 * Thin helpers that start pages and send broadcasts through the given context. startActivity is
 * the common path: openUrl, shareText and AppStoreUtil all go through it, so each one gets a new
 * task when its context is not an activity.
 */
package com.garralia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garralia.anti.BrowserActivity;

public class IntentUtil {

    /**
     * Starts a page; a context that is no activity starts it in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        // The platform refuses to start an activity from a non-activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in that
        // case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Opens the address in the browser shell, which reads it from the "url" extra.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser intent is the one started, so it is the one that gets the flag when it is
        // needed.
        startActivity(context, Intent.createChooser(intent, title));
    }
}
