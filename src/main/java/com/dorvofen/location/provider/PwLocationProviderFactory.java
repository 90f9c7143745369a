package com.dorvofen.location.provider;

import android.content.Context;
import android.location.LocationManager;

import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.DefaultLocationInterceptor;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.manager.PwSlLocationManager;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

import java.util.List;

/**
 * This factory is used to create different Dorvofen location providers.
 */
@SuppressWarnings({"deprecation"})
public final class PwLocationProviderFactory {

    /**
     * Creates a {@link PwSlLocationProvider}.
     */
    public final PwLocationProvider getPwSlLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, PwSlLocationManager pwSlLocationManager) {
        // Hands all collaborators straight to the provider; no null checks are made here.
        return new PwSlLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor, pwSlLocationManager);
    }

    /**
     * Creates a {@link com.dorvofen.location.provider.PwMseLocationProvider}
     * using the default {@link PwLocationInterceptor}.
     *
     * @param context                            The context.
     * @param pwLocationProviderConnectivityDetector A {@link PwLocationProviderConnectivityDetector} used to detect connectivity.
     * @param venueGuid                           The venue guid to use.
     * @return A {@link PwMseLocationProvider}
     */
    public final PwLocationProvider getPwMseLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, String venueGuid) {
        // Each call builds a fresh DefaultLocationInterceptor, so providers created this way never
        // share interceptor state.
        return new PwMseLocationProvider(context, pwLocationProviderConnectivityDetector, new DefaultLocationInterceptor(), venueGuid);
    }

    /**
     * Creates a {@link com.dorvofen.location.provider.PwMseLocationProvider}.
     *
     * @param context                            The context.
     * @param pwLocationProviderConnectivityDetector A {@link PwLocationProviderConnectivityDetector} used to detect connectivity.
     * @param pwLocationInterceptor               A {@link PwLocationInterceptor} to intercept the location objects.
     * @param venueGuid                           The venue guid to use.
     * @return A {@link PwMseLocationProvider}
     */
    public final PwLocationProvider getPwMseLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, String venueGuid) {
        // Lets the caller supply its own interceptor, for instance to reuse or observe the one the
        // provider feeds.
        return new PwMseLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor, venueGuid);
    }

    /**
     * Instantiates a QuIPS location provider.
     *
     * @param context                            A {@link Context}
     * @param pwLocationProviderConnectivityDetector A {@link PwLocationProviderConnectivityDetector} used to detect connectivity.
     * @param pwLocationInterceptor               A {@link PwLocationInterceptor} to intercept the location objects
     * @param locationManager                     LocationManager
     * @param pwQcLocationManager                    PwQcLocationManager
     * @return A {@link PwQcLocationProvider}
     */
    public final PwLocationProvider getPwQcLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, LocationManager locationManager, PwQcLocationManager pwQcLocationManager) {
        // The QC provider throws IllegalArgumentException if locationManager or
        // pwQcLocationManager is null, so that failure surfaces from this call.
        return new PwQcLocationProvider(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor, locationManager, pwQcLocationManager);
    }

    // Builds a fused provider that falls back to defaultLocationProvider and then registers each
    // zone configuration in list order.
    public final PwLocationProvider getPwFusedLocationProvider(Context context, PwLocationProvider defaultLocationProvider, List<PwFusedLocationProviderZoneConfiguration> pwFusedLocationProviderZoneConfigurationList) {
        PwFusedLocationProvider pwFusedLocationProvider = new PwFusedLocationProvider(context, defaultLocationProvider);
        // A null list is treated like an empty one: the fused provider is returned with no zones.
        if (pwFusedLocationProviderZoneConfigurationList != null) {
            for (PwFusedLocationProviderZoneConfiguration pwFusedLocationProviderZoneConfiguration : pwFusedLocationProviderZoneConfigurationList) {
                pwFusedLocationProvider.addLocationProviderZoneConfiguration(pwFusedLocationProviderZoneConfiguration);
            }
        }
        return pwFusedLocationProvider;
    }

    /**
     * Instantiates a default GPS location provider that relies on whatever is available to the Android
     * operating system (any specific to a device).
     *
     * @param context The context.
     * @return A {@link PwGpsLocationProvider}
     */
    public final PwGpsLocationProvider getPwGPSLocationProvider(Context context) {
        // Needs only a context; no interceptor or connectivity detector is involved.
        return new PwGpsLocationProvider(context);
    }

    // The argument order differs from the constructor: replay comes before the listener there, so
    // keep the two in step when editing.
    public final PwLocationProvider getPwMockLocationProvider(Context context, String jsonFileName, PwMockLocationProvider.MockLocationsDisabledListener mockLocationsDisabledListener, boolean replay) {
        return new PwMockLocationProvider(context, jsonFileName, replay, mockLocationsDisabledListener);
    }

}
