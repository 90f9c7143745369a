/*
 * Stand-in for the maker's core library parcel helpers, which can't be had: Strings that may be
 * null, written to and read from a Parcel.
 */
package com.dorvofen.core;

import android.os.Parcel;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static String readString(Parcel parcel) {
        return parcel.readString();
    }

    public static void writeString(Parcel parcel, String value) {
        parcel.writeString(value);
    }
}
