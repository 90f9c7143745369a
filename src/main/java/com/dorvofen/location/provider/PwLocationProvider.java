package com.dorvofen.location.provider;

import com.dorvofen.location.PwLocationListener;

/**
 * The Interface of the PwLocationProvider
 */
public interface PwLocationProvider {

    /**
     * Key under which a provider stores the floor id in a location's extras bundle; the mock
     * provider writes it as a long.
     */
    public static final String LOCATION_EXTRAS_KEY_FLOOR_ID = "com.dorvofen.location.LocationExtras.FloorId";

    /**
     * Key for the provider name in a location's extras bundle.
     */
    public static final String LOCATION_EXTRAS_KEY_PROVIDER = "com.dorvofen.location.LocationExtras.Provider";

    /**
     * Shared preferences file name used to persist the chosen provider.
     */
    public static final String SHARED_PREFERENCES_PREF_COM_DORVOFEN_LOCATION_LIBRARY_PROVIDER = "com.dorvofen.location.provider.pref";

    /**
     * Key within that preferences file for the chosen provider value.
     */
    public static final String SHARED_PREFERENCES_KEY_COM_DORVOFEN_LOCATION_LIBRARY_PROVIDER = "com.dorvofen.location.provider.key";

    /**
     * The values below are the names returned by locationProviderName() for each provider type.
     */
    public static final String LOCATION_PROVIDER_GPS = "GPS";

    public static final String LOCATION_PROVIDER_FUSED = "Fused";

    public static final String LOCATION_PROVIDER_SL = "SL";

    public static final String LOCATION_PROVIDER_MSE = "MSE";

    public static final String LOCATION_PROVIDER_QC = "QC";

    public static final String LOCATION_PROVIDER_MOCK = "MOCK";

    /**
     * Minimum venue proximity.
     */
    public static final int MINIMUM_VENUE_PROXIMITY = 5000;

    /**
     * Check whether this provider is available. For instance, a GPS provider
     * may be unavailable if the GPS is disabled.
     *
     * @return true if the provider is available, otherwise false
     */
    boolean isAvailable();

    /**
     * Returns the {@link android.content.Intent} action to start Android
     * settings, if application needs to direct settings to access.
     *
     * @return The intent action for starting settings. If there is no
     *         configuration necessary for the provider to be available,
     *         it should return null here.
     */
    String getSettingIntentAction();

    /**
     * Request location updates.
     *
     * @param pwLocationListener The listener to send location update events to.
     *                           Cannot be null.
     * @throws java.lang.IllegalArgumentException if pwLocationListener is null
     */
    void requestLocationUpdates(PwLocationListener pwLocationListener);

    /**
     * Remove location updates.
     *
     * @param pwLocationListener The listener that was previously added.
     */
    void removeLocationUpdates(PwLocationListener pwLocationListener);

    /**
     * Gets the name of the location provider, such as
     * {@link #LOCATION_PROVIDER_SL}, {@link #LOCATION_PROVIDER_MSE},
     * {@link #LOCATION_PROVIDER_MOCK} or {@link #LOCATION_PROVIDER_QC}.
     */
    String locationProviderName();
}
