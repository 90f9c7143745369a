/*
 * Stand-in for Play services' ConnectionResult (the old client API can't be had): the outcome of
 * connecting a client.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** No error here can be resolved by the user. */
    public boolean hasResolution() {
        return false;
    }
}
