package com.dorvofen.location.manager;

import android.content.Context;

import com.dorvofen.location.IzatManager;

/**
 * Wraps the IzatManager singleton obtained for the given context; every query goes through that
 * delegate or its static helpers.
 */
public class PwQcLocationManager {

    private IzatManager delegateManager;

    public PwQcLocationManager(Context context) {
        delegateManager = IzatManager.getInstance(context);
    }

    /**
     * Checks if the end user has accepted the QC EULA.
     *
     * @return true if the EULA has been accepted; false otherwise.
     */
    public boolean isEulaAccepted() {
        return delegateManager.isEnhancedLocationEnabled();
    }

    /**
     * Checks if precise indoor positioning is supported.
     *
     * @param context Context to use
     * @return true if precise indoor positioning is supported.
     */
    public boolean isPreciseIndoorPositioningSupported(Context context) {
        return IzatManager.supportsFeature(context, IzatManager.FEATURE_PIP);
    }

}
