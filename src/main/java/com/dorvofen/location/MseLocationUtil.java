package com.dorvofen.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Keeps, in shared preferences, the venue guid of the MSE provider and the hashed MAC address
 * that the MARS registration gives this device; the blue-dot queries send that hash.
 */
public class MseLocationUtil {
    /**
     * Changing this file name loses the stored guid and hash.
     */
    private static final String PREFERENCES = "com.dorvofen.location.mse";
    private static final String KEY_VENUE_GUID = "venueGuid";
    private static final String KEY_MAC_HASH = "macHashKey";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** True once MARS has given this device its hashed MAC. */
    public boolean isInitialized(Context context) {
        return hasMacHashKey(context);
    }

    /**
     * Keeps the venue guid and, when no hashed MAC is stored yet, registers the device with MARS
     * on a background thread to get one.
     */
    public void initialize(Context context, String venueGuid) {
        // The guid is stored in every case. Registration runs only while no hash is stored, so
        // once a hash is stored, later calls start no thread.
        if (!setVenueGuid(context, venueGuid)) {
            Bundle arguments = new Bundle();
            arguments.putString(MarsRegistrationTask.ARG_VENUE_GUID, venueGuid);
            // initialize returns at once; isInitialized stays false until a hash is stored.
            new Thread(new MarsRegistrationTask(context, arguments)).start();
        }
    }

    /** Keeps the venue guid; true when the hashed MAC is already stored. */
    public boolean setVenueGuid(Context context, String venueGuid) {
        // apply writes to disk in the background, but reads from these preferences see the value
        // as soon as this returns.
        preferences(context).edit().putString(KEY_VENUE_GUID, venueGuid).apply();
        return hasMacHashKey(context);
    }

    /** Keeps the hashed MAC address that MARS answered. */
    public void storeMacAddress(Context context, String hashedMacAddress) {
        preferences(context).edit().putString(KEY_MAC_HASH, hashedMacAddress).apply();
    }

    /** The address the blue-dot queries identify this device by: the hashed MAC. */
    public String getMacAddress(Context context) {
        return getMacHashKey(context);
    }

    public String getMacHashKey(Context context) {
        return preferences(context).getString(KEY_MAC_HASH, null);
    }

    public boolean hasMacHashKey(Context context) {
        // An empty stored hash counts as missing, the same as none.
        return !TextUtils.isEmpty(getMacHashKey(context));
    }

    public void clearMacHashKey(Context context) {
        // After this, the next initialize registers with MARS again.
        preferences(context).edit().remove(KEY_MAC_HASH).apply();
    }
}
