/*
 * Adapts Android LocationManager network and GPS updates to a PwLocationListener. Before
 * forwarding each fix to the listener stored by requestLocationUpdates, it tags the fix with the
 * GPS provider name in its extras. Both sources are requested with zero minimum time and distance,
 * so each update from either source is forwarded. The provider is available when either source is
 * enabled, and the enable and disable callbacks keep mUpdating in step.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.dorvofen.location.PwLocationListener;

public class PwGpsLocationProvider extends PwAbstractLocationProvider implements LocationListener
{
    private static final String TAG = PwGpsLocationProvider.class.getSimpleName();

    private PwLocationListener mPwLocationListener;
    /**
     * Obtained from the context in the constructor and used for both registration and availability
     * checks.
     */
    private LocationManager mLocationManager;

    public PwGpsLocationProvider(final Context context)
    {
        super(context);

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public boolean isAvailable()
    {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public String getSettingIntentAction()
    {
        return Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    }

    @Override
    public void requestLocationUpdates(final PwLocationListener pwLocationListener)
    {
        super.requestLocationUpdates(pwLocationListener);
        mPwLocationListener = pwLocationListener;
        // Both sources register this same object. LocationManager requires location permission for
        // these calls and throws SecurityException without it.
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void removeLocationUpdates(final PwLocationListener pwLocationListener)
    {
        super.removeLocationUpdates(pwLocationListener);
        // removeUpdates(this) cancels both the network and the GPS registrations at once.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // A missing extras bundle is created first, so the provider name can always be stored.
        if (location.getExtras() == null)
        {
            location.setExtras(new Bundle());
        }
        // Network fixes are tagged GPS as well, so downstream code cannot tell the two sources
        // apart by this extra.
        location.getExtras().putString(LOCATION_EXTRAS_KEY_PROVIDER, LOCATION_PROVIDER_GPS);
        // The listener is stored by requestLocationUpdates before registration, so it is set by
        // the time any callback arrives.
        mPwLocationListener.onLocationChanged(location);
    }

    public void onStatusChanged(final String provider, final int status, final Bundle extras)
    {
    }

    public void onProviderEnabled(final String provider)
    {
        mUpdating = true;
    }

    public void onProviderDisabled(final String provider)
    {
        // Still updating while the other source stays enabled.
        mUpdating = isAvailable();
    }

    @Override
    public String locationProviderName()
    {
        return LOCATION_PROVIDER_GPS;
    }


}
