/*
 * Gets indoor positions from the platform LocationManager, choosing the provider through a
 * Criteria that asks for high horizontal accuracy. Locations go to the interceptor, which is
 * tagged as QC and forwards them to the listener it holds. The provider is available only when GPS
 * is enabled, the QC manager reports precise indoor positioning support, and its EULA is accepted.
 * Otherwise, requests fail with a location source error. Requests and removals are guarded by
 * isUpdating(), so the interceptor is registered with the LocationManager at most once at a time.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

public class PwQcLocationProvider extends PwAbstractLocationProvider {

    private static final String TAG = PwQcLocationProvider.class.getSimpleName();
    /**
     * Passed as the minimum time between updates. With a minimum distance of 0, updates are not
     * filtered by movement.
     */
    protected static final long LOCATION_UPDATES_INTERVAL = 1500; // in milliseconds
    protected static final String QUIPS_ENABLE_DEBUG_OUT_ALL = "quips_enable_debug_out:ALL";

    protected LocationManager mLocationManager;
    private PwQcLocationManager pwQcLocationManager;

    public PwQcLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, LocationManager locationManager, PwQcLocationManager pwQcLocationManager) {
        super(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor);
        // The checks run after the superclass constructor, as Java requires. A null manager
        // therefore throws only after the superclass has been set up.
        if (locationManager == null) {
            throw new IllegalArgumentException("locationManager should not be null");
        }
        if (pwQcLocationManager == null) {
            throw new IllegalArgumentException("pwQcLocationManager should not be null");
        }
        getLocationInterceptor().setProvider(LOCATION_PROVIDER_QC);
        mLocationManager = locationManager;
        this.pwQcLocationManager = pwQcLocationManager;
    }

    @Override
    public String locationProviderName() {
        return LOCATION_PROVIDER_QC;
    }

    /**
     * Kept as its own protected method, which isAvailable() calls, so a subclass can override the
     * support check.
     */
    protected boolean isPreciseIndoorPositioningAvailable(Context context) {
        return pwQcLocationManager.isPreciseIndoorPositioningSupported(context);
    }

    @Override
    public boolean isAvailable() {
        // The conditions are checked left to right and stop at the first false one. For example,
        // with GPS disabled, the QC manager is not queried.
        return getPwLocationProviderConnectivityDetector().isGpsEnabled(getContext())
                && isPreciseIndoorPositioningAvailable(getContext()) && pwQcLocationManager.isEulaAccepted();
    }

    @Override
    public String getSettingIntentAction() {
        return (isAvailable()) ? null : Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    }

    @Override
    public void requestLocationUpdates(PwLocationListener pwLocationListener) {
        if (pwLocationListener == null) {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }

        if (!isAvailable()) {
            // A location source error is reported to the listener instead of throwing when
            // unavailable.
            pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.LOCATION_SOURCE_ERROR));
            return;
        }

        // The listener is replaced even when already updating, without registering with the
        // LocationManager again.
        getLocationInterceptor().setPwLocationListener(pwLocationListener);

        if (!isUpdating()) {
            super.requestLocationUpdates(pwLocationListener);
            PwLog.d(TAG, "@requestLocationUpdates: enabling Qualcomm iZat");
            Criteria criteria = new Criteria();
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            // The interceptor itself is the LocationListener. Because the Looper argument is null,
            // callbacks run on the looper of the calling thread.
            mLocationManager.requestLocationUpdates(LOCATION_UPDATES_INTERVAL, 0, criteria, getLocationInterceptor(), null);
            // Sent to the GPS provider after registration, with no extras bundle. Its boolean
            // result is ignored.
            mLocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, QUIPS_ENABLE_DEBUG_OUT_ALL, null);
        }
    }

    @Override
    public void removeLocationUpdates(PwLocationListener pwLocationListener) {
        if (isUpdating()) {
            super.removeLocationUpdates(pwLocationListener);
            PwLog.d(TAG, "@removeLocationUpdates: disabling Qualcomm iZat");
            // Unregisters the same interceptor that was registered above. When not updating, the
            // call does nothing.
            mLocationManager.removeUpdates(getLocationInterceptor());
        }
    }
}
