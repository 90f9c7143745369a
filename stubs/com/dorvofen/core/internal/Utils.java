/*
 * Stand-in for the maker's core library utilities, which can't be had.
 */
package com.dorvofen.core.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utils {
    private Utils() {
    }

    /** The time now, in ISO 8601 and UTC. */
    public static String getCurrentTimeFormatted() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
