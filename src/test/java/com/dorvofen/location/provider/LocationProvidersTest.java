package com.dorvofen.location.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.dorvofen.location.PwLocationUpdateResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LocationProvidersTest {
    private final ServiceTestSupport.Recorder listener = new ServiceTestSupport.Recorder();
    private final List<Location> locations = listener.locations;
    private final List<Integer> failures = listener.failures;
    private Context context;


    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String provider(Location location) {
        return location.getExtras().getString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER);
    }

    @Test
    public void gpsFixesReachTheListenerTaggedGpsUntilRemoved() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PwGpsLocationProvider gps = new PwGpsLocationProvider(context);
        gps.requestLocationUpdates(listener);
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 59.33, 18.06));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locations.size());
        assertEquals(59.33, locations.get(0).getLatitude(), 1e-9);
        assertEquals("GPS", provider(locations.get(0)));

        gps.removeLocationUpdates(listener);
        shadowOf(locationManager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 59.34, 18.07));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locations.size());
    }

    private void idleFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theMockProviderReplaysItsFileWithFloorIds() throws Exception {
        PwMockLocationProvider mock = new PwMockLocationProvider(context, "walk.json", true, null);
        mock.requestLocationUpdates(listener);
        for (int i = 0; i < 200 && locations.size() < 8; i++) {
            idleFor(20);
        }
        mock.removeLocationUpdates(listener);
        // The replay's fixes, each floor once however often the client repeats the last one.
        List<Long> floors = new ArrayList<Long>();
        for (Location location : locations) {
            long floor = location.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID);
            if (floor > 0 && (floors.isEmpty() || floors.get(floors.size() - 1) != floor)) {
                floors.add(floor);
                assertEquals(59.33 + (floor - 11) / 10000.0, location.getLatitude(), 1e-9);
            }
        }
        assertEquals(Arrays.asList(11L, 12L, 13L, 11L), floors.subList(0, 4));
    }

    @Test
    public void withMockLocationsDisabledTheListenerIsTold() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        final boolean[] disabled = {false};
        PwMockLocationProvider mock = new PwMockLocationProvider(context, "walk.json", false, () -> disabled[0] = true);
        mock.requestLocationUpdates(listener);
        assertTrue(disabled[0]);
        assertEquals(1, failures.size());
        assertEquals(PwLocationUpdateResult.DEVELOPMENT_SETTINGS_ERROR, (int) failures.get(0));
    }

    @Test
    public void theFusedProviderPrefersTheZoneProviderInsideItsSquare() throws Exception {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PolygonOptions square = new PolygonOptions().add(new LatLng(59.3295, 18.0595), new LatLng(59.3295, 18.0605),
                new LatLng(59.3305, 18.0605), new LatLng(59.3305, 18.0595));
        PwMockLocationProvider walk = new PwMockLocationProvider(context, "walk.json", false, null);
        PwFusedLocationProvider fused = new PwFusedLocationProvider(context, new PwGpsLocationProvider(context));
        fused.addLocationProviderZoneConfiguration(new PwFusedLocationProviderZoneConfiguration(walk,
                Arrays.asList(new PwFusedLocationProviderZone(square, Arrays.asList(11L, 12L, 13L)))));
        fused.requestLocationUpdates(listener);

        // Inside the square: the walk's indoor fixes, more accurate than GPS, win.
        for (int i = 0; i < 40 && (locations.isEmpty() || !"MOCK".equals(provider(locations.get(locations.size() - 1)))); i++) {
            Location gps = fix(LocationManager.GPS_PROVIDER, 59.3300, 18.0600);
            gps.setAccuracy(15);
            shadowOf(locationManager).simulateLocation(gps);
            idleFor(100);
        }
        Location indoor = locations.get(locations.size() - 1);
        assertEquals("MOCK", provider(indoor));
        assertTrue(indoor.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID) >= 11);

        // Outside it, once the walk's fixes have expired, the default GPS fixes come through.
        locations.clear();
        for (int i = 0; i < 30 && (locations.isEmpty() || !"GPS".equals(provider(locations.get(locations.size() - 1)))); i++) {
            Location gps = fix(LocationManager.GPS_PROVIDER, 59.40, 18.20);
            gps.setAccuracy(15);
            shadowOf(locationManager).simulateLocation(gps);
            idleFor(500);
        }
        fused.removeLocationUpdates(listener);
        Location outdoor = locations.get(locations.size() - 1);
        assertEquals("GPS", provider(outdoor));
        assertEquals(59.40, outdoor.getLatitude(), 1e-9);
    }

    @Test
    public void theFusedProviderWithNothingAvailableSaysSo() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PwFusedLocationProvider fused = new PwFusedLocationProvider(context, null);
        fused.requestLocationUpdates(listener);
        fused.removeLocationUpdates(listener);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) == PwLocationUpdateResult.NETWORK_ERROR || failures.get(0) == PwLocationUpdateResult.INTERNAL_ERROR);
        assertTrue(locations.isEmpty());
    }
}
