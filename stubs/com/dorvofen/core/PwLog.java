/*
 * Stand-in for the maker's core library logger, which can't be had: it hands each message to
 * Android's log.
 */
package com.dorvofen.core;

import android.util.Log;

public final class PwLog {
    private PwLog() {
    }

    /** Plain progress output. */
    public static void p(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
