/*
 * Writes info-level log lines under one fixed tag; null prints as "null".
 */
package com.velrarel.utils;

import android.util.Log;

public class LogcatUtil {
    private static final String TAG = "zzonline";

    public static void println(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
