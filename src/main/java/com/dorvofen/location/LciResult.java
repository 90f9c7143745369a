package com.dorvofen.location;

/**
 * What the LCI service answers to a request: 0 is success, any other value is unknown.
 */
public enum LciResult {
    UNKNOWN,
    SUCCESS;

    public static LciResult fromValue(int value) {
        // Any nonzero code, negative ones included, maps to UNKNOWN.
        return value == 0 ? SUCCESS : UNKNOWN;
    }
}
