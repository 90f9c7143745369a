package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

/**
 * Subclass of {@link LocationClient} to work around the
 * lack of support of {@link android.os.Bundle} for
 * mock location providers.
 */
public class PwMockLocationClient extends LocationClient {

    private Bundle mExtras;

    /**
     * Constructs a LocationClient. The same parameters passed to this
     * constructor are then used to call the provided callback methods and can
     * also be used to track how many times the callbacks have been called since
     * they were last connected.
     *
     * @param context                 The context to use for the client
     * @param connectionCallbacks     The callbacks that the system should call when
     *                                the client is connected or disconnected
     * @param onConnectionFailedListener The callbacks that the system should call when
     *                                the client attempts to connect to the service and fails.
     */
    public PwMockLocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Nothing extra happens at construction; extras are captured only once setMockLocation is
        // called.
        super(context, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public void setMockLocation(Location location) {
        // Keeps the extras of the last pushed mock location, since they are not returned with the
        // location read back from the client.
        mExtras = location.getExtras();
        super.setMockLocation(location);
    }

    @Override
    public Location getLastLocation() {
        // Until a mock location has been set there are no stored extras, so the client's location
        // is returned unchanged.
        if (mExtras != null) {
            Location location = super.getLastLocation();
            // Extras on the returned location are merged into the stored bundle, so on a shared
            // key the returned location's value replaces the stored one. No location is returned
            // as null.
            if (location != null) {
                if (location.getExtras() != null) {
                    mExtras.putAll(location.getExtras());
                }
                location.setExtras(mExtras);
            }
            return location;
        } else {
            return super.getLastLocation();
        }
    }
}
