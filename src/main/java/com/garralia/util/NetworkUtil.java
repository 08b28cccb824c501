/*
 * Reports Wi-Fi use from the type of the single active network, not from the Wi-Fi radio state.
 */
package com.garralia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// 网络util
public class NetworkUtil {

    // 是否是wifi连接网络
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as not on Wi-Fi, and so does any other active type, such as
        // mobile data.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
