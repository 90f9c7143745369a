/*
 * Checks what PwLocationProviderFactory builds. The SL provider is run against an
 * SLIndoorLocationService that the test starts from the intent the provider issued, and must
 * report locations or the right failure codes. The QC provider's behaviour depends on the
 * manager's support check. The test also covers connecting to the missing LCI service and the name
 * of every provider. setUp puts the "mall" map on the test server and turns Bluetooth on; tearDown
 * destroys any started service and resets the server.
 */
package com.dorvofen.location.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.dorvofen.location.DefaultLocationInterceptor;
import com.dorvofen.location.IzatManager;
import com.dorvofen.location.LciUnavailableException;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.manager.PwQcLocationManager;
import com.dorvofen.location.manager.PwSlLocationManager;
import com.galtanor.slutilities.service.SLIndoorLocationService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProviderFactoryTest {
    /**
     * One factory shared by every test in this class.
     */
    private final PwLocationProviderFactory factory = new PwLocationProviderFactory();
    /**
     * Records delivered locations and failure codes; the next two fields alias its lists.
     */
    private final ServiceTestSupport.Recorder listener = new ServiceTestSupport.Recorder();
    private final List<Location> locations = listener.locations;
    private final List<Integer> failures = listener.failures;
    private Context context;
    /**
     * The last started service, kept so that tearDown can destroy it.
     */
    private ServiceController<SLIndoorLocationService> service;


    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceTestSupport.server().putMap("mall", "mall.json", ServiceTestSupport.threeSourceMap().getBytes(StandardCharsets.UTF_8));
        // Bluetooth is switched on through the default adapter so that each SL run starts with it
        // available.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ServiceTestSupport.reset();
    }

    /** The SL provider for a map key, started: the service comes up as Android would start it. */
    private PwLocationProvider startSl(String mapKey) {
        // Builds the SL provider for the given map key, with a fresh detector and interceptor.
        PwLocationProvider sl = factory.getPwSlLocationProvider(context, new PwLocationProviderConnectivityDetector(),
                new DefaultLocationInterceptor(), new PwSlLocationManager(context, mapKey, "customer"));
        // The request asks Android to start the service. Robolectric only records that request, so
        // the test takes the recorded intent and builds the service itself, calling create and
        // then startCommand with flags 0 and start id 1.
        sl.requestLocationUpdates(listener);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(SLIndoorLocationService.class, intent).create().startCommand(0, 1);
        return sl;
    }

    private void idleUntilHeard() throws InterruptedException {
        // Waits, for at most 20 seconds, until either a location or a failure has arrived.
        ServiceTestSupport.idleUntil(() -> !locations.isEmpty() || !failures.isEmpty(), 20);
    }

    @Test
    public void theSlProviderDeliversTheServicesLocationsTaggedSl() throws Exception {
        ServiceTestSupport.hearThreeSources(context);
        PwLocationProvider sl = startSl("mall");
        idleUntilHeard();
        sl.removeLocationUpdates(listener);
        // Uses the failure list as the message, so any unexpected codes show up when the assertion
        // fails.
        assertTrue(failures.toString(), failures.isEmpty());
        Location location = locations.get(0);
        assertEquals("SL", location.getExtras().getString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER));
        // A default of -1 makes a missing key fail, instead of reading as the expected floor id 0.
        assertEquals(0L, location.getExtras().getLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID, -1));
        // A tolerance of 0.001° of latitude, about 110 m.
        assertEquals(59.33, location.getLatitude(), 0.001);
    }

    @Test
    public void serviceErrorsAndWifiOffGiveTheirCodes() throws Exception {
        PwLocationProvider sl = startSl("no-such-map");
        idleUntilHeard();
        sl.removeLocationUpdates(listener);
        // An unknown map key gives exactly one failure, INTERNAL_ERROR, and no location.
        assertEquals(Arrays.asList(PwLocationUpdateResult.INTERNAL_ERROR), failures);

        failures.clear();
        // The first service is destroyed here because startSl overwrites the field, and tearDown
        // would otherwise destroy only the second one.
        service.destroy();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        sl = startSl("mall");
        idleUntilHeard();
        sl.removeLocationUpdates(listener);
        // With Wi-Fi off, the same request fails with exactly one NETWORK_ERROR.
        assertEquals(Arrays.asList(PwLocationUpdateResult.NETWORK_ERROR), failures);
    }

    @Test
    public void theQcProviderPassesFixesOnWhereTheDeviceSupportsIt() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(context.getContentResolver(), "enhLocationServices_on", "1");
        // Overrides the support check so that this provider counts as supported whatever the
        // device reports.
        PwQcLocationManager supporting = new PwQcLocationManager(context) {
            @Override
            public boolean isPreciseIndoorPositioningSupported(Context c) {
                return true;
            }
        };
        PwLocationProvider qc = factory.getPwQcLocationProvider(context, new PwLocationProviderConnectivityDetector(),
                new DefaultLocationInterceptor(), locationManager, supporting);
        qc.requestLocationUpdates(listener);
        // A bare GPS fix with no accuracy or extras; the provider must still tag it QC.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        qc.removeLocationUpdates(listener);
        assertEquals("QC", locations.get(0).getExtras().getString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER));

        // A manager that keeps its own support check, which is expected to refuse here.
        PwLocationProvider plain = factory.getPwQcLocationProvider(context, new PwLocationProviderConnectivityDetector(),
                new DefaultLocationInterceptor(), locationManager, new PwQcLocationManager(context));
        plain.requestLocationUpdates(listener);
        // The refusal is reported during requestLocationUpdates as LOCATION_SOURCE_ERROR, and it
        // is the only failure because the supported run reported none.
        assertEquals(Arrays.asList(PwLocationUpdateResult.LOCATION_SOURCE_ERROR), failures);
    }

    @Test
    public void withoutTheDevicesLciServiceConnectingFails() {
        try {
            // Under the test runtime the device has no LCI service, so connecting must throw
            // LciUnavailableException with "not supported" in its message.
            IzatManager.getInstance(context).connectLciService();
            fail("this device has no LCI service");
        } catch (LciUnavailableException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not supported"));
        }
    }

    @Test
    public void theFactoryNamesEachProvider() {
        PwLocationProviderConnectivityDetector detector = new PwLocationProviderConnectivityDetector();
        assertEquals("GPS", factory.getPwGPSLocationProvider(context).locationProviderName());
        // The fused provider is built with null for both extra arguments; only its name is
        // checked.
        assertEquals("Fused", factory.getPwFusedLocationProvider(context, null, null).locationProviderName());
        assertEquals("MOCK", factory.getPwMockLocationProvider(context, "walk.json", null, false).locationProviderName());
        assertEquals("MSE", factory.getPwMseLocationProvider(context, detector, "venue").locationProviderName());
        assertEquals("QC", factory.getPwQcLocationProvider(context, detector, new DefaultLocationInterceptor(),
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE), new PwQcLocationManager(context))
                .locationProviderName());
        assertEquals("SL", factory.getPwSlLocationProvider(context, detector, new DefaultLocationInterceptor(),
                new PwSlLocationManager(context, "mall", "customer")).locationProviderName());
    }
}
