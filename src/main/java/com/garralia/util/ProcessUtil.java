/*
 * Decides whether the caller runs in the app's main process by finding its own pid among the
 * running processes and checking the process name for a colon, which marks a separately named
 * process.
 */
package com.garralia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {
    public static boolean isMainProcess(Context context) {
        int myPid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // If the list is unavailable, or the pid is not in it, the caller is treated as the main
        // process.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && process.processName.contains(":")) {
                return false;
            }
        }
        return true;
    }
}
