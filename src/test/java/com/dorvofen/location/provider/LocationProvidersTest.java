/*
 * Exercises the location providers under Robolectric: the GPS provider passing on LocationManager
 * fixes, the mock provider replaying walk.json and reacting to the mock-location setting, the
 * Gson-read file records, and the fused provider choosing between a default provider and zone
 * providers. Each provider reports to one shared Recorder, whose locations and failures lists are
 * read directly by the assertions. Fine and coarse location permissions are granted before each
 * test, and helpers build fixes and advance real and looper time together.
 */
package com.dorvofen.location.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.dorvofen.location.LocationGroup;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LocationProvidersTest {
    /**
     * Collects every delivered Location and every failure code; the two fields below are aliases
     * of its lists.
     */
    private final ServiceTestSupport.Recorder listener = new ServiceTestSupport.Recorder();
    private final List<Location> locations = listener.locations;
    private final List<Integer> failures = listener.failures;
    private Context context;
    /** A zone around the walk's points. */
    private final PolygonOptions square = new PolygonOptions().add(new LatLng(59.3295, 18.0595), new LatLng(59.3295, 18.0605),
            new LatLng(59.3305, 18.0605), new LatLng(59.3305, 18.0595));


    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Granted up front so that the providers' LocationManager requests are not refused for
        // lack of permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * A fresh fix with 5 m accuracy, stamped with the current time so that it does not count as
     * old.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String provider(Location location) {
        // Reads the provider name that the providers write into a delivered fix's extras.
        return location.getExtras().getString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER);
    }

    @Test
    public void gpsFixesReachTheListenerTaggedGpsUntilRemoved() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PwGpsLocationProvider gps = new PwGpsLocationProvider(context);
        gps.requestLocationUpdates(listener);
        // The shadow hands the fix to every registered listener, and idle runs the main-looper
        // callback that forwards it.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 59.33, 18.06));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locations.size());
        assertEquals(59.33, locations.get(0).getLatitude(), 1e-9);
        assertEquals("GPS", provider(locations.get(0)));

        gps.removeLocationUpdates(listener);
        // After removal the same kind of fix must not reach the recorder, so the count stays at 1.
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 59.34, 18.07));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locations.size());
    }

    /**
     * Moves forward in 20 ms steps (millis / 20 rounds down, so 100 gives 5 steps). Each step
     * sleeps in real time for background threads and advances the main looper by the same amount.
     */
    private void idleFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theMockProviderReplaysItsFileWithFloorIds() throws Exception {
        // Starts replaying walk.json; the loop below waits up to 200 × 20 ms for at least eight
        // fixes.
        PwMockLocationProvider mock = new PwMockLocationProvider(context, "walk.json", true, null);
        mock.requestLocationUpdates(listener);
        for (int i = 0; i < 200 && locations.size() < 8; i++) {
            idleFor(20);
        }
        mock.removeLocationUpdates(listener);
        // The replay's fixes, each floor once however often the client repeats the last one.
        List<Long> floors = new ArrayList<Long>();
        for (Location location : locations) {
            // getLong gives 0 when the key is missing, so floor > 0 skips fixes that carry no
            // floor id.
            long floor = location.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID);
            // Only a change of floor is kept, so repeated fixes of the same floor are counted
            // once. Each kept fix must lie 1e-4° of latitude further north per floor above 11, so
            // floor 12 is expected at 59.3301.
            if (floor > 0 && (floors.isEmpty() || floors.get(floors.size() - 1) != floor)) {
                floors.add(floor);
                assertEquals(59.33 + (floor - 11) / 10000.0, location.getLatitude(), 1e-9);
            }
        }
        // The first four distinct floors come back to 11, so the replay goes through the file and
        // starts it again.
        assertEquals(Arrays.asList(11L, 12L, 13L, 11L), floors.subList(0, 4));
    }

    @Test
    public void withMockLocationsDisabledTheListenerIsTold() throws Exception {
        // Mock locations are turned off in secure settings before the request.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        final boolean[] disabled = {false};
        // The last argument is called when the request meets the disabled setting; the array lets
        // the lambda record that.
        PwMockLocationProvider mock = new PwMockLocationProvider(context, "walk.json", false, () -> disabled[0] = true);
        mock.requestLocationUpdates(listener);
        // These checks run right after the call, so the callback, the DEVELOPMENT_SETTINGS_ERROR
        // failure and the stopped state all happen inside requestLocationUpdates.
        assertTrue(disabled[0]);
        assertEquals(1, failures.size());
        assertEquals(PwLocationUpdateResult.DEVELOPMENT_SETTINGS_ERROR, (int) failures.get(0));
        assertFalse(mock.isUpdating());

        // Turned on afterwards, the next request replays the file.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        mock.requestLocationUpdates(listener);
        // At most 100 rounds of 20 ms while waiting for the first replayed fix.
        for (int i = 0; i < 100 && locations.isEmpty(); i++) {
            idleFor(20);
        }
        mock.removeLocationUpdates(listener);
        assertFalse(locations.isEmpty());
    }

    @Test
    public void fileRecordsWithMissingValuesHashAndCompare() {
        Gson gson = new Gson();
        // Most fields are missing from this JSON, so Gson leaves them unset; equals and hashCode
        // must cope with that.
        LocationGroup group = gson.fromJson("{\"updateInterval\":1,\"locations\":[{\"horizontalAccuracy\":5}]}", LocationGroup.class);
        LocationGroup empty = gson.fromJson("{}", LocationGroup.class);
        // The group, its only location and an empty group hash without error and compare unequal,
        // so the set keeps three of them.
        assertEquals(3, new HashSet<Object>(Arrays.asList(group, group.getLocations().get(0), empty)).size());
        assertEquals(empty, gson.fromJson("{}", LocationGroup.class));

        // A mock location set before mock mode is on leaves the client without one.
        PwMockLocationClient client = new PwMockLocationClient(context, null, null);
        // A fix with an empty extras Bundle.
        Location unused = fix("mock", 59.33, 18.06);
        unused.setExtras(new Bundle());
        // The client is not in mock mode yet, so setting the fix leaves getLastLocation null.
        client.setMockLocation(unused);
        assertNull(client.getLastLocation());
    }

    @Test
    public void theFusedProviderPrefersTheZoneProviderInsideItsSquare() throws Exception {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PwMockLocationProvider walk = new PwMockLocationProvider(context, "walk.json", false, null);
        // GPS is the default provider, and walk.json is used only inside the square for floors 11,
        // 12 and 13.
        PwFusedLocationProvider fused = new PwFusedLocationProvider(context, new PwGpsLocationProvider(context));
        fused.addLocationProviderZoneConfiguration(new PwFusedLocationProviderZoneConfiguration(walk,
                Arrays.asList(new PwFusedLocationProviderZone(square, Arrays.asList(11L, 12L, 13L)))));
        fused.requestLocationUpdates(listener);

        // Inside the square: the walk's indoor fixes, more accurate than GPS, win.
        for (int i = 0; i < 40 && (locations.isEmpty() || !"MOCK".equals(provider(locations.get(locations.size() - 1)))); i++) {
            // Each round feeds a 15 m GPS fix at the square's centre, which keeps the fused
            // provider inside the zone. There are at most 40 rounds of 100 ms, ending once the
            // newest fix is tagged MOCK.
            Location gps = fix(LocationManager.GPS_PROVIDER, 59.3300, 18.0600);
            gps.setAccuracy(15);
            shadowOf(locationManager).simulateLocation(gps);
            idleFor(100);
        }
        Location indoor = locations.get(locations.size() - 1);
        assertEquals("MOCK", provider(indoor));
        // The indoor fix keeps the floor id from the replay, one of 11 to 13.
        assertTrue(indoor.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID) >= 11);

        // Outside it, once the walk's fixes have expired, the default GPS fixes come through.
        locations.clear();
        for (int i = 0; i < 30 && (locations.isEmpty() || !"GPS".equals(provider(locations.get(locations.size() - 1)))); i++) {
            // A fix at 59.40, 18.20 lies outside the square, whose corners are near 59.33, 18.06.
            // The loop allows up to 30 × 500 ms.
            Location gps = fix(LocationManager.GPS_PROVIDER, 59.40, 18.20);
            gps.setAccuracy(15);
            shadowOf(locationManager).simulateLocation(gps);
            idleFor(500);
        }
        fused.removeLocationUpdates(listener);
        Location outdoor = locations.get(locations.size() - 1);
        assertEquals("GPS", provider(outdoor));
        // The latitude proves the delivered fix is the outside GPS fix itself.
        assertEquals(59.40, outdoor.getLatitude(), 1e-9);
    }

    /** A provider that hands on the fixes a test gives it. */
    private static class HandProvider extends PwAbstractLocationProvider {
        /**
         * Returned as this provider's name.
         */
        private final String name;
        /**
         * Kept so that a test can call onLocationChanged directly as if the provider had a fix.
         */
        private PwLocationListener listener;

        HandProvider(Context context, String name) {
            super(context);
            this.name = name;
        }

        @Override
        public String locationProviderName() {
            return name;
        }

        @Override
        public boolean isAvailable() {
            // Always available, so the fused provider can always use it.
            return true;
        }

        @Override
        public String getSettingIntentAction() {
            // No settings screen to send the user to.
            return null;
        }

        @Override
        public void requestLocationUpdates(PwLocationListener pwLocationListener) {
            // Calls the base class first so that its bookkeeping for the request happens before
            // the listener is stored; the test later reads isUpdating.
            super.requestLocationUpdates(pwLocationListener);
            listener = pwLocationListener;
        }
    }

    @Test
    public void theFusedProviderKeepsANearZoneOnAndPrefersAnUntaggedDefaultFixToAStaleIndoorOne() {
        HandProvider outdoor = new HandProvider(context, "OUTDOOR");
        HandProvider indoor = new HandProvider(context, "INDOOR");
        PwFusedLocationProvider fused = new PwFusedLocationProvider(context, outdoor);
        // A second zone around 59.5, 18.5, several kilometres from every fix in this test.
        PolygonOptions far = new PolygonOptions().add(new LatLng(59.5, 18.5), new LatLng(59.5, 18.51),
                new LatLng(59.51, 18.51), new LatLng(59.51, 18.5));
        fused.addLocationProviderZoneConfiguration(new PwFusedLocationProviderZoneConfiguration(indoor,
                Arrays.asList(new PwFusedLocationProviderZone(square, Arrays.asList(11L)),
                        new PwFusedLocationProviderZone(far, Arrays.asList(11L)))));
        fused.requestLocationUpdates(listener);

        Location old = fix("indoor", 59.3301, 18.0601);
        // The indoor fix is 65 s old, although its 5 m accuracy is better than the outdoor fix's.
        old.setTime(System.currentTimeMillis() - 65000);
        // Tags the fix as a zone provider would: provider INDOOR on floor 11.
        Bundle extras = new Bundle();
        extras.putString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER, "INDOOR");
        extras.putLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID, 11L);
        old.setExtras(extras);
        indoor.listener.onLocationChanged(old);
        // The default provider's fix has no extras, so it carries no provider tag or floor.
        Location untagged = fix("outdoor", 59.3300, 18.0600);
        untagged.setAccuracy(15);
        outdoor.listener.onLocationChanged(untagged);
        // Inside the first zone, the second one, far away, doesn't turn the indoor provider off.
        assertTrue(indoor.isUpdating());
        // Moves the main looper forward 1.1 s so the fused provider's pending delivery runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        fused.removeLocationUpdates(listener);
        // The first delivered fix has the outdoor latitude, 59.3300, so the stale indoor fix at
        // 59.3301 lost.
        assertEquals(59.3300, locations.get(0).getLatitude(), 1e-9);
    }

    @Test
    public void theFusedProviderWithNothingAvailableSaysSo() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both platform providers are off and no default provider is given, so there is nothing to
        // fall back on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PwFusedLocationProvider fused = new PwFusedLocationProvider(context, null);
        fused.requestLocationUpdates(listener);
        fused.removeLocationUpdates(listener);
        assertEquals(1, failures.size());
        // Exactly one failure is expected, and either NETWORK_ERROR or INTERNAL_ERROR is accepted.
        assertTrue(failures.get(0) == PwLocationUpdateResult.NETWORK_ERROR || failures.get(0) == PwLocationUpdateResult.INTERNAL_ERROR);
        assertTrue(locations.isEmpty());
    }
}
