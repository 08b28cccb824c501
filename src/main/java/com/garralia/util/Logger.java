/*
 * Logging entry point whose log method discards every message it receives.
 */
package com.garralia.util;

public class Logger {
    public static String TAG = "BROW";

    public static void log(String message) {
    }
}
