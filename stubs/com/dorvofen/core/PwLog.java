/*
 * Stand-in for the maker's core library logger, which can't be had: it hands each message to
 * Android's log.
 */
package com.dorvofen.core;

import android.util.Log;

public final class PwLog {
    private PwLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
