/*
 * Merges fixes from a default provider, GPS unless one is given, with fixes from zone-bound indoor
 * providers into one stream. Two listeners validate each fix and store it in
 * mInteralProviderLocations: default fixes under a fixed key, indoor fixes under the provider name
 * from their extras. Default fixes also drive checkInternalLocationProviderStates, which turns
 * zone providers on or off depending on how near the fix is to their polygons. A Handler timer,
 * started by requestLocationUpdates and re-posted every second, calls coalesceProvidersLocation to
 * pick one fix and store it in mLatestValidLocation. The timer then passes that fix to the client
 * listener, and an Intent is broadcast whenever the chosen provider name changes.
 */
package com.dorvofen.location.provider;

import com.google.maps.android.PolyUtil;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class PwFusedLocationProvider extends PwAbstractLocationProvider
{
    private static final String TAG = PwFusedLocationProvider.class.getSimpleName();
    /**
     * Timer period in milliseconds, used both for the first post and for every re-post of
     * mTimerRunnable.
     */
    private static final int LOCATION_UPDATES_INTERVAL = 1000;//1seconds
    /**
     * Compared with timeIntervalSince, which reports whole seconds.
     */
    private static final int LOCATION_EXPIRATION_PERIOD = 8;//seconds

    /**
     * A list is trimmed only when it holds more than this many entries. For example, a non-MSE
     * list holding three fixes loses its oldest and gains the new one, so it stays at three. Only
     * the last entry of each list is ever read.
     */
    private static final int LOCATION_HISTORY_RECORD_SIZE = 2;
    /**
     * Default-provider fixes are stored under this key. The key is excluded from the indoor
     * candidates in coalesceProvidersLocation, together with the GPS key.
     */
    private static final String DEFAULT_LOCATIONS_MAPPING_KEY = "DEFAULT";

    /**
     * In metres, added to the fix's accuracy to form the PolyUtil edge tolerance. A fix with 15 m
     * accuracy enables a zone provider within 215 m of the zone's polygon edge.
     */
    private static final double INDOOR_LOCATION_PROVIDER_ENABLE_DISTANCE = 200.0;
    /**
     * Compared against timeIntervalSince, which returns whole seconds since the last zone check.
     */
    private static final long INDOOR_LOCATION_PROVIDER_CHECK_INTERVAL = 10;//seconds

    /**
     * Substituted only when a fix reports an accuracy of exactly zero.
     */
    private static final float DEFAULT_LOCATION_ACCURACY = 15.0f;
    /**
     * Starting at zero makes timeIntervalSince return the seconds since the epoch, so the first
     * valid default fix always runs the zone check.
     */
    private long mIndoorLocationProviderCheckTime = 0l;

    // Built here: the fused provider is made from a context alone, so the base class has none.
    private final PwLocationProviderConnectivityDetector mConnectivityDetector = new PwLocationProviderConnectivityDetector();
    private PwLocationListener mLocationListener;
    private PwLocationListener mDefaultLocationListener;

    /**
     * Keyed by provider name. Created lazily on the first stored fix and set back to null by
     * removeLocationUpdates.
     */
    private LinkedHashMap<String, List<Location>> mInteralProviderLocations;

    private PwLocationProvider mDefaultLocationProvider;
    private List<PwFusedLocationProviderZoneConfiguration> mZoneConfigurations;

    private PwLocationListener mInternalLocationListener;

    /**
     * The last fix chosen by coalesceProvidersLocation. It is republished on every tick and used
     * as the reference for staleness and provider-change checks. removeLocationUpdates does not
     * clear it.
     */
    private Location mLatestValidLocation;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this provider, so
     * the timer runnable runs on that thread.
     */
    Handler mTimerHandler = new Handler();
    Runnable mTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Coalescing only replaces mLatestValidLocation when a candidate is found, so an
            // unchanged fix is sent to the client again each second. The runnable re-posts itself
            // until removeCallbacks stops it.
            coalesceProvidersLocation();
            if (mLatestValidLocation != null)
            {
                // mLocationListener is assigned in requestLocationUpdates before the timer is
                // first posted.
                mLocationListener.onLocationChanged(mLatestValidLocation);
            }
            mTimerHandler.postDelayed(this, LOCATION_UPDATES_INTERVAL);
        }
    };

    private PwFusedLocationProvider()
    {
    }

    /**
     * Constructor
     */
    public PwFusedLocationProvider(final Context context, final PwLocationProvider defaultLocationProvider)
    {
        // The superclass rejects a null context with IllegalArgumentException.
        super(context);
        // A null default becomes a GPS provider. A fused provider is rejected as the default,
        // which prevents one fused provider from wrapping another.
        if (defaultLocationProvider == null)
        {
            mDefaultLocationProvider = new PwGpsLocationProvider(context);
        }
        else if (defaultLocationProvider instanceof PwFusedLocationProvider)
        {
            throw new IllegalArgumentException("defaultLocationProvider should not be PwFusedLocationProvider");
        }
        else
        {
            mDefaultLocationProvider = defaultLocationProvider;
        }

        mDefaultLocationListener = new PwLocationListener()
        {
            @Override
            public void onLocationChanged(final Location location)
            {
                // validateLocation may change the fix in place, filling in a missing time or a
                // zero accuracy; it returns null for NaN coordinates.
                Location validatedLocation = validateLocation(location);
                if (validatedLocation != null)
                {
                    categorizeProvidersLocation(validatedLocation, true);
                    // Only fixes from the default provider drive switching of zone providers, and
                    // that switching is rate-limited inside the called method.
                    checkInternalLocationProviderStates(validatedLocation);
                }
            }

            @Override
            public void onLocationUpdateFailed(final PwLocationUpdateResult statusCode)
            {
                PwLog.e(TAG, "onLocationUpdateFailed: " + statusCode.toString());
            }

            public void onStatusChanged(final String provider, final int status, final Bundle extras)
            {
            }

            public void onProviderEnabled(final String provider)
            {
                PwLog.d(TAG, "onProviderDisabled: " + provider);
            }

            public void onProviderDisabled(final String provider)
            {
                PwLog.e(TAG, "onProviderDisabled: " + provider);
            }
        };

        // One listener instance is shared by all zone providers. Their fixes are kept apart by the
        // provider name each fix carries in its extras.
        mInternalLocationListener = new PwLocationListener()
        {
            @Override
            public void onLocationChanged(final Location location)
            {
                Location validatedLocation = validateLocation(location);
                if (validatedLocation != null)
                {
                    categorizeProvidersLocation(validatedLocation, false);
                }
            }

            @Override
            public void onLocationUpdateFailed(final PwLocationUpdateResult statusCode)
            {
                PwLog.e(TAG, "onLocationUpdateFailed: " + statusCode.toString());
            }

            public void onStatusChanged(final String provider, final int status, final Bundle extras)
            {
            }

            public void onProviderEnabled(final String provider)
            {
                PwLog.d(TAG, "onProviderDisabled: " + provider);
            }

            public void onProviderDisabled(final String provider)
            {
                PwLog.e(TAG, "onProviderDisabled: " + provider);
            }
        };
    }


    /**
     * Adds a PwFusedLocationProviderZoneConfiguration to the list.
     *
     * @param zoneConfiguration the configuration to add
     */
    public void addLocationProviderZoneConfiguration(final PwFusedLocationProviderZoneConfiguration zoneConfiguration)
    {
        // A configuration must have a provider, must not use a fused provider, and must have at
        // least one zone. Every zone must carry polygon options, because the polygon points are
        // read later without null checks.
        if (zoneConfiguration == null || zoneConfiguration.getLocationProvider() == null)
        {
            throw new IllegalArgumentException("zoneConfiguration should not be null");
        }
        if (zoneConfiguration.getLocationProvider() instanceof PwFusedLocationProvider)
        {
            throw new IllegalArgumentException("zoneConfiguration.locationProvider should not be PwFusedLocationProvider");
        }
        if (zoneConfiguration.getZones() == null || zoneConfiguration.getZones().size() == 0)
        {
            throw new IllegalArgumentException("zoneConfiguration.zones should not be null");
        }

        for (PwFusedLocationProviderZone pwFusedLocationProviderZone : zoneConfiguration.getZones())
        {
            if (pwFusedLocationProviderZone.getPolygonOptions() == null)
            {
                throw new IllegalArgumentException("zoneConfiguration.zone[x].polygonOptions should not be null");
            }
        }

        // The list is created lazily on the first add; only the add itself runs under this
        // object's monitor.
        if (mZoneConfigurations == null)
        {
            mZoneConfigurations = new ArrayList<>();
        }

        synchronized (this)
        {
            mZoneConfigurations.add(zoneConfiguration);
        }
    }

    @Override
    public String locationProviderName()
    {
        return LOCATION_PROVIDER_FUSED;
    }

    @Override
    public boolean isAvailable()
    {
        // The fused provider is available when the default provider, or any configured zone
        // provider, reports available.
        if (mDefaultLocationProvider.isAvailable())
        {
            return true;
        }
        else if (mZoneConfigurations != null)
        {
            for (PwFusedLocationProviderZoneConfiguration configuration : mZoneConfigurations)
            {
                if (configuration.getLocationProvider().isAvailable())
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isUpdating()
    {
        return super.isUpdating();
    }

    @Override
    public String getSettingIntentAction()
    {
        // The fused provider has no settings screen of its own to point to.
        return null;
    }

    @Override
    public void requestLocationUpdates(final PwLocationListener pwLocationListener)
    {
        if (pwLocationListener == null)
        {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }

        // The client listener is stored even when nothing is available, and the timer is posted in
        // both branches below.
        mLocationListener = pwLocationListener;
        if (isAvailable())
        {
            // A repeated call while already updating only replaces the client listener before the
            // timer is posted again.
            if (isUpdating() == false)
            {
                // The superclass call only sets mUpdating; the default listener is passed just to
                // satisfy its null check.
                super.requestLocationUpdates(mDefaultLocationListener);
                mDefaultLocationProvider.requestLocationUpdates(mDefaultLocationListener);
                if (mZoneConfigurations != null)
                {
                    for (PwFusedLocationProviderZoneConfiguration zoneConfiguration : mZoneConfigurations)
                    {
                        // Zone providers that are unavailable are skipped here.
                        // checkInternalLocationProviderStates can later turn them on without
                        // checking availability.
                        if (zoneConfiguration.getLocationProvider().isAvailable())
                        {
                            zoneConfiguration.getLocationProvider().requestLocationUpdates(mInternalLocationListener);
                        }
                    }
                }
            }
        }
        else
        {
            PwLog.e(TAG, "Fused location provider is not available.");
            if (mConnectivityDetector.isWifiConnectedOrConnecting(getContext()))
            {
                // An internal error is reported when Wi-Fi is connected or connecting, a network
                // error otherwise.
                pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.INTERNAL_ERROR));
            }
            else
            {
                pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
            }
        }

        // Posted after either branch, so the timer runs even when requesting updates failed.
        // Nothing is sent to the client until some fix has been chosen.
        mTimerHandler.postDelayed(mTimerRunnable, LOCATION_UPDATES_INTERVAL);
    }

    @Override
    public void removeLocationUpdates(final PwLocationListener pwLocationListener)
    {
        // removeCallbacks drops every pending post of this runnable, which ends the
        // once-per-second loop.
        mTimerHandler.removeCallbacks(mTimerRunnable);

        mDefaultLocationProvider.removeLocationUpdates(mDefaultLocationListener);
        if (mZoneConfigurations != null)
        {
            for (PwFusedLocationProviderZoneConfiguration zoneConfiguration : mZoneConfigurations)
            {
                zoneConfiguration.getLocationProvider().removeLocationUpdates(mInternalLocationListener);
            }
        }

        // Drops the stored history but keeps mLatestValidLocation.
        mInteralProviderLocations = null;
    }

    private void categorizeProvidersLocation(final Location location, final boolean isFromDefaultProvider)
    {
        // Default fixes always use the fixed key. Other fixes use the provider name from their
        // extras, and a fix without one is discarded.
        String providerName = null;
        if (isFromDefaultProvider)
        {
            providerName = DEFAULT_LOCATIONS_MAPPING_KEY;
        }

        if (providerName == null)
        {
            if (location != null && location.getExtras() != null)
            {

                providerName = location.getExtras().getString(LOCATION_EXTRAS_KEY_PROVIDER);
            }
        }
        if (providerName == null)
        {
            return;
        }

        if (mInteralProviderLocations == null)
        {
            mInteralProviderLocations = new LinkedHashMap<>();
        }
        if (mInteralProviderLocations.get(providerName) == null)
        {
            mInteralProviderLocations.put(providerName, new ArrayList<Location>());
        }

        // Trim before adding, so the newest fix always ends up last in the list.
        if (mInteralProviderLocations.get(providerName).size() > LOCATION_HISTORY_RECORD_SIZE)
        {
            mInteralProviderLocations.get(providerName).remove(0);
        }
        mInteralProviderLocations.get(providerName).add(location);

        // Reads the provider name from extras even for default fixes; a fix without one is not MSE.
        if (LOCATION_PROVIDER_MSE.equalsIgnoreCase(extractLocationProviderName(location)))
        {
            // MSE locations are stored again with a time 2s in the future
            location.setTime(Calendar.getInstance().getTimeInMillis() + 2000);
            // This is the same Location instance as the entry added above, so both entries now
            // carry the future time. For example, nine seconds after arrival, timeIntervalSince
            // gives (9000 − 2000) / 1000 = 7. The fix therefore stays within the 8-second expiry
            // for about ten seconds.
            mInteralProviderLocations.get(providerName).add(location);
        }
    }

    private void coalesceProvidersLocation()
    {

        // No fixes have been stored yet, or the history was dropped by removeLocationUpdates;
        // mLatestValidLocation keeps its previous value.
        if (mInteralProviderLocations == null || mInteralProviderLocations.size() == 0)
        {
            return;
        }

        Location candidateLocation = null;

        Location shortlistedMajorIndoorLocation = null;

        // With a single provider key, such as only default fixes so far, that provider's latest
        // fix is taken with no expiry, floor or polygon check.
        if (mInteralProviderLocations.size() == 1)
        {
            for (List<Location> locationList : mInteralProviderLocations.values())
            {
                candidateLocation = latestLocation(locationList);
                break;
            }
        }
        else
        {
            for (String key : mInteralProviderLocations.keySet())
            {
                // Indoor candidates are every key except the default and GPS keys. The candidate
                // must also be recent, on a configured floor and inside a zone polygon.
                if (!key.equalsIgnoreCase(DEFAULT_LOCATIONS_MAPPING_KEY) && !key.equalsIgnoreCase(LOCATION_PROVIDER_GPS))
                {
                    Location internalProviderLocation = latestLocation(mInteralProviderLocations.get(key));
                    if (determineLocationNotExpiredAndOnTheFloorAndInsidePolygon(internalProviderLocation))
                    {
                        if (shortlistedMajorIndoorLocation == null)
                        {
                            shortlistedMajorIndoorLocation = internalProviderLocation;
                        }
                        else
                        {
                            // A smaller accuracy value means a tighter fix, so the lower one
                            // replaces the current choice. On a tie, the provider earlier in
                            // insertion order keeps its place.
                            if (shortlistedMajorIndoorLocation.getAccuracy() > internalProviderLocation.getAccuracy())
                            {
                                shortlistedMajorIndoorLocation = internalProviderLocation;
                            }
                        }
                    }
                }
            }
            // Either of these may be null when that key has no stored fixes.
            Location shortlistedDefaultLocation = latestLocation(mInteralProviderLocations.get(DEFAULT_LOCATIONS_MAPPING_KEY));
            Location shortlistedGpsLocation = latestLocation(mInteralProviderLocations.get(LOCATION_PROVIDER_GPS));
            //decide which one to go
            Location chosenMajorLocation = findBestLocationBetweenDefaultAndGps(shortlistedDefaultLocation, shortlistedGpsLocation);
            // With no usable outdoor fix, the indoor fix is used. If that is null too, nothing
            // changes on this tick.
            if (chosenMajorLocation == null)
            {
                candidateLocation = shortlistedMajorIndoorLocation;
            }
            else
            {
                if (shortlistedMajorIndoorLocation == null)
                {
                    //compare chosenMajorLocation with mLatestValidLocation when  shortlistedMajorIndoorLocation is nil.
                    boolean isPreviousGpsLocation = LOCATION_PROVIDER_GPS.equalsIgnoreCase(extractLocationProviderName(mLatestValidLocation));
                    // With no indoor candidate, the outdoor fix replaces the published one in four
                    // cases: nothing has been published yet, the previous fix was GPS, the outdoor
                    // fix lies outside every zone, or the previous non-GPS fix is more than 8
                    // seconds old. Otherwise the last indoor fix stays published.
                    if (mLatestValidLocation == null ||
                            isPreviousGpsLocation ||
                            isGpsOutsidePolygons(chosenMajorLocation) ||
                            (!isPreviousGpsLocation && timeIntervalSince(mLatestValidLocation.getTime()) > LOCATION_EXPIRATION_PERIOD)
                        )
                    {
                        candidateLocation = chosenMajorLocation;
                    }

                }
                else if (shortlistedMajorIndoorLocation.getAccuracy() * 1.5 > chosenMajorLocation.getAccuracy())
                {
                    // The outdoor fix wins unless the indoor fix is more than 1.5 times tighter.
                    // An indoor accuracy of 10 gives 15, so an outdoor accuracy of 12 wins, while
                    // an outdoor accuracy of 20 leaves the indoor fix chosen.
                    candidateLocation = chosenMajorLocation;
                }
                else
                {
                    candidateLocation = shortlistedMajorIndoorLocation;
                }
            }
        }

        if (candidateLocation != null)
        {
            // The previous name is read before the field is overwritten. A null previous name, as
            // on the first choice, always triggers a broadcast.
            String previousLocationProviderName = extractLocationProviderName(mLatestValidLocation);
            mLatestValidLocation = candidateLocation;
            String newCandidateLocationProviderName = extractLocationProviderName(candidateLocation);
            // broadcast when the provider of the chosen location changes
            if (previousLocationProviderName == null || !previousLocationProviderName.equalsIgnoreCase(newCandidateLocationProviderName))
            {
                notifyLocationProviderChanged(newCandidateLocationProviderName);
            }
        }
    }

    /**
     * Returns true only when the point lies in no polygon of any configured zone, using geodesic
     * edges. A null fix counts as not outside.
     */
    private boolean isGpsOutsidePolygons(final Location chosenMajorLocation)
    {
        if (chosenMajorLocation == null)
        {
            return false;
        }
        LatLng chosenMajorLatlng = new LatLng(chosenMajorLocation.getLatitude(), chosenMajorLocation.getLongitude());
        for (PwFusedLocationProviderZoneConfiguration config : mZoneConfigurations)
        {
            for (PwFusedLocationProviderZone zone : config.getZones())
            {
                if (PolyUtil.containsLocation(chosenMajorLatlng, zone.getPolygonOptions().getPoints(), true))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A default fix tagged GPS is returned in two cases. The first is when the last published fix
     * is more than 8 seconds old. The second is when the default fix itself is under 8 seconds old
     * with accuracy below 20. For example, a fix 3 s old with accuracy 12 is returned, but
     * accuracy 25 against a 5-second-old published fix gives null.
     */
    private Location findBestLocationBetweenDefaultAndGps(final Location defaultLocation, final Location gpsLocation)
    {

        if (defaultLocation == null && gpsLocation == null)
        {
            return null;
        }
        Location resultLocation = null;
        if (LOCATION_PROVIDER_GPS.equalsIgnoreCase(extractLocationProviderName(defaultLocation)))
        {
            if (mLatestValidLocation != null && timeIntervalSince(mLatestValidLocation.getTime()) > LOCATION_EXPIRATION_PERIOD)
            {
                return defaultLocation;
            }

            // defaultLocation is non-null here, because only a non-null fix can carry the GPS
            // name.
            if (timeIntervalSince(defaultLocation.getTime()) < LOCATION_EXPIRATION_PERIOD && defaultLocation.getAccuracy() < 20.0f)
            {
                return defaultLocation;
            }

        }
        else
        {
            // Other default fixes are accepted only when there is none published yet or when newer
            // than the last published fix; the GPS argument is never used.
            if (defaultLocation != null && (mLatestValidLocation == null || defaultLocation.getTime() > mLatestValidLocation.getTime()))
            {
                return defaultLocation;
            }
        }
        return resultLocation;
    }

    /**
     * Null-tolerant, so callers can pass a possibly null mLatestValidLocation.
     */
    private String extractLocationProviderName(final Location location)
    {
        if (location != null && location.getExtras() != null)
        {
            return location.getExtras().getString(LOCATION_EXTRAS_KEY_PROVIDER);
        }

        return null;
    }

    /**
     * True only when four conditions all hold. The fix must carry a floor id and be at most 8
     * seconds old. A configuration whose provider name matches the fix's provider extra, ignoring
     * case, must list that floor. The point must also lie inside that zone's polygon.
     */
    private boolean determineLocationNotExpiredAndOnTheFloorAndInsidePolygon(Location internalLocation)
    {
        if (internalLocation != null && internalLocation.getExtras() != null && internalLocation.getExtras().containsKey(LOCATION_EXTRAS_KEY_FLOOR_ID))
        {
            long floorId = internalLocation.getExtras().getLong(LOCATION_EXTRAS_KEY_FLOOR_ID);
            if (timeIntervalSince(internalLocation.getTime()) > LOCATION_EXPIRATION_PERIOD)
            {
                return false;
            }

            LatLng internalLocatoinLatlng = null;

            for (PwFusedLocationProviderZoneConfiguration config : mZoneConfigurations)
            {
                // If the fix has no provider extra, equalsIgnoreCase receives null and returns
                // false, so no configuration matches.
                if (config.getLocationProvider().locationProviderName().equalsIgnoreCase(internalLocation.getExtras().getString(LOCATION_EXTRAS_KEY_PROVIDER)))
                {
                    for (PwFusedLocationProviderZone zone : config.getZones())
                    {
                        for (Long id : zone.getFloorIdentifiers())
                        {
                            if (id.longValue() == floorId)
                            {
                                // The LatLng is built once, and only when a floor actually
                                // matches.
                                if (internalLocatoinLatlng == null)
                                {
                                    internalLocatoinLatlng = new LatLng(internalLocation.getLatitude(), internalLocation.getLongitude());
                                }
                                if (PolyUtil.containsLocation(internalLocatoinLatlng, zone.getPolygonOptions().getPoints(), true))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private Location latestLocation(List<Location> locationList)
    {
        if (locationList == null || locationList.size() == 0)
        {
            return null;
        }

        // The last element is the most recently added fix, because additions always append.
        return locationList.get(locationList.size() - 1);
    }


    private void notifyLocationProviderChanged(String newLocationProviderName)
    {
        // Intent(Context, Class) makes the intent explicit, targeting this class as its component.
        // The action carries the new provider name.
        Intent intent = new Intent(getContext(), getClass());
        intent.setAction(newLocationProviderName);
        getContext().sendBroadcast(intent);
    }

    private long timeIntervalSince(long olderTime)
    {
        // Uses whole seconds, so 65 s ago reads as 65.
        long nowTime = Calendar.getInstance().getTime().getTime();
        //convert to seconds
        return (nowTime - olderTime) / 1000;
    }

    /**
     * Check for account for invalid location characteristics.
     *
     * @param location the location to check
     * @return a fixed Location object if fixable, otherwise null
     */
    private Location validateLocation(final Location location)
    {
        // Rejects a null fix or NaN coordinates. Otherwise it mutates the caller's Location,
        // filling in a non-positive time with now and a zero accuracy with 15.
        if (location == null || Double.isNaN(location.getLongitude()) || Double.isNaN(location.getLatitude()))
        {
            return null;
        }
        if (location.getTime() <= 0)
        {
            location.setTime(Calendar.getInstance().getTimeInMillis());
        }
        if (location.getAccuracy() == 0.0f)
        {
            location.setAccuracy(DEFAULT_LOCATION_ACCURACY);
        }
        return location;
    }

    /**
     * Runs on every valid default fix, but does real work at most once per check interval.
     */
    private void checkInternalLocationProviderStates(final Location locationFromDefaultProvider)
    {
        if (locationFromDefaultProvider == null)
        {
            return;
        }
        // Rate limit: zone providers are re-evaluated at most once every ten seconds.
        if (timeIntervalSince(mIndoorLocationProviderCheckTime) <= INDOOR_LOCATION_PROVIDER_CHECK_INTERVAL)
        {
            return;
        }
        else
        {
            // The timestamp is updated before the configuration null check, so a check with no
            // zones still uses up the interval.
            mIndoorLocationProviderCheckTime = Calendar.getInstance().getTimeInMillis();
        }

        if (mZoneConfigurations == null)
        {
            return;
        }

        LatLng locationFromDefaultProviderLatlng = new LatLng(locationFromDefaultProvider.getLatitude(), locationFromDefaultProvider.getLongitude());
        for (PwFusedLocationProviderZoneConfiguration config : mZoneConfigurations)
        {
            // The provider stays on when the fix is inside, or within the enable distance of, any
            // of its zones, and is turned off only when it is near none of them.
            boolean nearZone = false;
            for (PwFusedLocationProviderZone zone : config.getZones())
            {
                if (PolyUtil.containsLocation(locationFromDefaultProviderLatlng, zone.getPolygonOptions().getPoints(), true))
                {
                    //is inside
                    nearZone = true;
                }
                else
                {
                    // The tolerance passed to isLocationOnEdge is the enable distance plus the
                    // fix's accuracy, in metres.
                    if (PolyUtil.isLocationOnEdge(locationFromDefaultProviderLatlng, zone.getPolygonOptions().getPoints(), true, INDOOR_LOCATION_PROVIDER_ENABLE_DISTANCE + locationFromDefaultProvider.getAccuracy()))
                    {
                        //within the enable distance of the zone
                        nearZone = true;
                    }
                }
            }
            if (nearZone)
            {
                turnOnLocationProvider(config.getLocationProvider());
            }
            else
            {
                turnOffLocationProvider(config.getLocationProvider());
            }
        }
    }

    private void turnOnLocationProvider(final PwLocationProvider locationProvider)
    {
        // Zone providers must extend PwAbstractLocationProvider, otherwise this cast throws
        // ClassCastException. The isUpdating check keeps a running provider from being requested
        // twice.
        PwAbstractLocationProvider pwAbstractLocationProvider = (PwAbstractLocationProvider) locationProvider;
        if (pwAbstractLocationProvider.isUpdating() == false)
        {
            locationProvider.requestLocationUpdates(mInternalLocationListener);
        }
    }

    private void turnOffLocationProvider(final PwLocationProvider locationProvider)
    {
        PwAbstractLocationProvider pwAbstractLocationProvider = (PwAbstractLocationProvider) locationProvider;
        // Only a provider that reports it is updating is stopped; one already stopped is left
        // alone.
        if (pwAbstractLocationProvider.isUpdating() == true)
        {
            locationProvider.removeLocationUpdates(mInternalLocationListener);
        }
    }

    PwLocationProvider getDefaultLocationProvider()
    {
        return mDefaultLocationProvider;
    }

    List<PwFusedLocationProviderZoneConfiguration> getLocationProviderZoneConfigurations()
    {
        return mZoneConfigurations;
    }


    public PwLocationListener getLocationListener()
    {
        return mLocationListener;
    }

    public PwLocationListener getInternalLocationListener()
    {
        return mInternalLocationListener;
    }

    public PwLocationListener getDefaultLocationListener()
    {
        return mDefaultLocationListener;
    }

}
