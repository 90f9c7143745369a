/*
 * Wraps an integer error code for a location update; SUCCESS, which is 0, is the only code
 * isSuccess accepts.
 */
package com.dorvofen.location;

import com.google.android.gms.common.ConnectionResult;

public class PwLocationUpdateResult {
    public static final int SUCCESS = 0;

    public static final int NETWORK_ERROR = 7;

    public static final int INTERNAL_ERROR = 8;

    public static final int DEVELOPER_ERROR = 10;

    public static final int BLUETOOTH_ERROR = 100;

    public static final int LOCATION_SOURCE_ERROR = 101;

    public static final int DEVELOPMENT_SETTINGS_ERROR = 102;

    private int errorCode;
    private ConnectionResult connectionResult;

    /**
     * Any int is accepted, and codes not listed above are stored unchanged.
     */
    public PwLocationUpdateResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Takes the code straight from the ConnectionResult and keeps the result itself alongside it.
     */
    public PwLocationUpdateResult(ConnectionResult connectionResult) {
        this(connectionResult.getErrorCode());
        this.connectionResult = connectionResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }
}
