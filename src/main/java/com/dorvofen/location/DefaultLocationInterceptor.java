package com.dorvofen.location;

import android.location.Location;
import android.os.Bundle;

import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

/**
 * The interceptor the providers get by default: it tags each fix with the provider's name and
 * turns the map index that the indoor providers write into the floor id that the fused provider
 * reads, then hands the fix on.
 */
public class DefaultLocationInterceptor extends PwLocationInterceptor {

    @Override
    public void onLocationChanged(Location location) {
        Bundle extras = location.getExtras();
        // A fix without extras gets a new bundle, so the provider tag is always set.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER, mProvider);
        String mapIndex = extras.getString(KEY_EXTRA_MAP_INDEX);
        if (mapIndex != null) {
            // The map index is a decimal string; "12" becomes floor id 12. A non-numeric index
            // throws NumberFormatException here.
            extras.putLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID, Long.parseLong(mapIndex));
        }
        // Needed for the new bundle, which is not attached to the location until this call.
        location.setExtras(extras);
        if (mPwLocationListener != null) {
            mPwLocationListener.onLocationChanged(location);
        }
    }
}
