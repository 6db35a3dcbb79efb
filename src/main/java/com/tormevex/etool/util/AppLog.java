/*
 * Sends debug and error messages to Android's log under one fixed tag, so they can all be filtered
 * together.
 */
package com.tormevex.etool.util;

import android.util.Log;

public class AppLog {
    private static final String TAG = "duoting";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
