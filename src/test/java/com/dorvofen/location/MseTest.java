/*
 * Exercises MSE positioning under Robolectric against the test positioning server: registering the
 * device's MAC, fetching a blue dot for it, mapping a GPS reference point into floor coordinates,
 * and the failures reported when no hash exists or Wi-Fi is off. setUp enables Wi-Fi, sets the MAC
 * and initializes the core session before each test, and the Recorder collects locations and
 * failure codes into the two lists aliased below.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dorvofen.core.PwCoreSession;
import com.dorvofen.location.bluedot.PwBlueDot;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwMseLocationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PositioningServer;
import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MseTest {
    private static final String MAC = "aa:bb:cc:00:11:22";
    private static final String VENUE = "venue-1";
    private final ServiceTestSupport.Recorder listener = new ServiceTestSupport.Recorder();
    private final List<Location> locations = listener.locations;
    private final List<Integer> failures = listener.failures;
    private Context context;
    private PositioningServer server;


    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = ServiceTestSupport.server();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The device reports the MAC in upper case, while the test expects the hash the server
        // registered for the lower-case form.
        shadowOf(wifi.getConnectionInfo()).setMacAddress(MAC.toUpperCase());
        PwCoreSession.getInstance().initialize(context, "app-1");
    }

    /** Lets the blue-dot fetches run until the listener hears something. */
    private void idleUntilHeard() throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; each sleeps for background work, then runs
        // main-looper callbacks, and the loop stops at the first location or failure.
        for (int i = 0; i < 250 && locations.isEmpty() && failures.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void registrationStoresTheHashedMacAndSaysSo() throws Exception {
        final List<Intent> received = new ArrayList<Intent>();
        // Listens on the local broadcast manager for the registration result.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(MarsRegistrationTask.ACTION_MARS_DATA_RECEIVED));
        Bundle arguments = new Bundle();
        arguments.putString(MarsRegistrationTask.ARG_VENUE_GUID, VENUE);

        // run is called directly, so the task runs on the test thread; idling the main looper then
        // delivers the local broadcast it sent.
        new MarsRegistrationTask(context, arguments).run();
        shadowOf(Looper.getMainLooper()).idle();

        PwLocationModule module = PwLocationModule.getInstance();
        assertTrue(module.isHashedMacAddressAvailable(context));
        // The stored hash must equal the server's hash for the MAC, and exactly one broadcast must
        // report success.
        assertEquals(server.registeredHash(MAC), module.retrieveHashedMacAddress(context));
        assertEquals(1, received.size());
        assertTrue(received.get(0).getBooleanExtra(MarsRegistrationTask.ARG_MARS_MAC_ADDRESS_STATUS, false));
    }

    @Test
    public void theBlueDotReportedForThisDeviceReachesTheListener() throws Exception {
        PwLocationModule module = PwLocationModule.getInstance();
        MseLocationUtil util = new MseLocationUtil();
        // The first provider leaves a hash behind; after the session is initialized again the
        // module is expected to report none, and the second provider must once more leave a hash
        // util can read, equal to the server's.
        new PwMseLocationProvider(context, new PwLocationProviderConnectivityDetector(), new DefaultLocationInterceptor(), VENUE);
        ServiceTestSupport.idleUntil(() -> util.hasMacHashKey(context), 5);
        PwCoreSession.getInstance().initialize(context, "app-1");
        assertFalse(module.isHashedMacAddressAvailable(context));

        PwMseLocationProvider mse = new PwMseLocationProvider(context, new PwLocationProviderConnectivityDetector(),
                new DefaultLocationInterceptor(), VENUE);
        ServiceTestSupport.idleUntil(() -> util.hasMacHashKey(context), 5);
        assertEquals(server.registeredHash(MAC), util.getMacHashKey(context));
        // The server gets a position for this device's hash in this venue on floor 4, which must
        // reach the listener unchanged.
        server.reportPosition(util.getMacHashKey(context), VENUE, 59.331, 18.061, 4);

        mse.requestLocationUpdates(listener);
        idleUntilHeard();
        mse.removeLocationUpdates(listener);
        // The failure codes serve as the assertion message, so a failed fetch shows why.
        assertTrue(failures.toString(), failures.isEmpty());
        Location location = locations.get(0);
        assertEquals(59.331, location.getLatitude(), 1e-9);
        assertEquals(18.061, location.getLongitude(), 1e-9);
        // The provider's name and the floor id travel in the location's extras.
        assertEquals("MSE", location.getExtras().getString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER));
        assertEquals(4L, location.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID));
    }

    @Test
    public void theFloorsGpsReferenceMapsOntoItsMseReference() {
        // This GPS reference point must land at x 47.7 and y 98.0, within 1e-3, after
        // setCoordinates with 0.
        Location reference = new Location("gps");
        reference.setLatitude(33.773681640625);
        reference.setLongitude(-84.32725524902344);
        PwBlueDot blueDot = new PwBlueDot(System.currentTimeMillis());
        blueDot.setCoordinates(reference, 0);
        assertEquals(47.7f, blueDot.x, 1e-3f);
        assertEquals(98.0f, blueDot.y, 1e-3f);
    }

    @Test
    public void withoutAHashOrWithWifiOffTheListenerIsTold() throws Exception {
        // MARS doesn't know a device without a MAC, so no hash is stored.
        shadowOf(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress("");
        // With an empty MAC no hash can be stored, so the request is expected to fail with
        // INTERNAL_ERROR once the background work has run.
        PwMseLocationProvider mse = new PwMseLocationProvider(context, new PwLocationProviderConnectivityDetector(),
                new DefaultLocationInterceptor(), VENUE);
        mse.requestLocationUpdates(listener);
        idleUntilHeard();
        mse.removeLocationUpdates(listener);
        assertEquals(PwLocationUpdateResult.INTERNAL_ERROR, (int) failures.get(0));

        failures.clear();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi off the failure is checked without idling, so NETWORK_ERROR must be reported
        // during requestLocationUpdates itself, and no location may have arrived at any point.
        mse.requestLocationUpdates(listener);
        assertEquals(PwLocationUpdateResult.NETWORK_ERROR, (int) failures.get(0));
        assertTrue(locations.isEmpty());
    }
}
