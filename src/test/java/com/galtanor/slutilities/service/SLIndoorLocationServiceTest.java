/*
 * Runs SLIndoorLocationService the way SenionLocationManager drives it. The manager asks Android
 * for the service, and the test builds the service from the recorded intent with the map key
 * checked. A registered receiver turns each callback into a string in events and keeps reported
 * coordinates in locations, and the tests assert on these. The tests cover map loading, sensors,
 * mock replay, map and Wi-Fi errors, scan scheduling while bound or not, fences, geomessages and
 * positioning modes. A final walk on a generated 40 m corridor map checks that positions follow
 * the Wi-Fi levels to a geomessage.
 */
package com.galtanor.slutilities.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dorvofen.location.CircleBoundary;
import com.dorvofen.location.CircleGeometry;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ExtendedWedgeBoundary;
import com.dorvofen.location.Fence;
import com.dorvofen.location.FloorId;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.GeoMessage;
import com.dorvofen.location.LocationState;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.SenionLocationManager;
import com.dorvofen.location.ServiceConsumer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.AppStateBucket;
import unnamed.GeometryHub;
import unnamed.LocationSource;
import unnamed.MockupController;
import unnamed.NavigationState;
import unnamed.NavigationSettings;
import unnamed.PositioningMode;
import unnamed.ScanController;
import unnamed.ServiceTestSupport;
import unnamed.UniqueId;

@RunWith(RobolectricTestRunner.class)
public class SLIndoorLocationServiceTest {
    /**
     * Callback names in the order they arrived, compared as strings by the assertions.
     */
    private final List<String> events = new ArrayList<String>();
    private final List<Coordinate3D> locations = new ArrayList<Coordinate3D>();
    private Context context;
    private SenionLocationManager manager;
    /**
     * The minimal consumer that bindService needs: it supplies the context and does nothing when
     * the service is ready.
     */
    private final ServiceConsumer consumer = new ServiceConsumer() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onServiceReady() {
        }
    };
    private ServiceController<SLIndoorLocationService> service;

    /**
     * Fence and geomessage callbacks both start with "enter" or "leave", so fenceEvents picks up
     * both kinds.
     */
    private final SLBroadcastReceiver receiver = new SLBroadcastReceiver() {
        @Override
        public void onLocationUpdate(Coordinate3D location, double radius, LocationStatus status) {
            events.add("location");
            locations.add(location);
        }

        @Override
        public void onHeadingUpdate(double heading, ConfidenceLevel level) {
            events.add("heading");
        }

        @Override
        public void onMotionTypeChanged(MotionActivity activity) {
            events.add("motion");
        }

        @Override
        public void onFinishedLoading() {
            events.add("loaded");
        }

        @Override
        public void onError(String message) {
            events.add("error");
        }

        @Override
        public void onWifiNotEnabled() {
            events.add("wifi off");
        }

        @Override
        public void onBluetoothNotEnabled() {
            events.add("bluetooth off");
        }

        @Override
        public void onFenceEntered(Fence fence) {
            // The fence is named by its FloorId value, which these tests set to "circle" or
            // "rectangle".
            events.add("enter " + fence.getFloor().getValue());
        }

        @Override
        public void onFenceExited(Fence fence) {
            events.add("leave " + fence.getFloor().getValue());
        }

        @Override
        public void onGeomessageEntered(String title, String message) {
            events.add("enter " + title + ": " + message);
        }

        @Override
        public void onGeomessageLeft(String title, String message) {
            events.add("leave " + title + ": " + message);
        }

        @Override
        public void onGeomessagesFailed() {
            events.add("geomessages failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The "mall" map must be on the server before any test starts the service for it.
        ServiceTestSupport.server().putMap("mall", "mall.json", ServiceTestSupport.threeSourceMap().getBytes(StandardCharsets.UTF_8));
        manager = new SenionLocationManager(context);
        // Registered before anything starts, so that the early "loaded" and "error" broadcasts are
        // not missed.
        manager.registerReceiver(receiver);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Unregistered after the service is destroyed, so that later tests do not record into this
        // instance.
        manager.unregisterReceiver(receiver);
        ServiceTestSupport.reset();
    }

    /** Starts the service as SenionLocationManager asks for it. */
    private void startService(String mapKey) {
        // The manager's start request is only recorded by Robolectric. The test checks that the
        // intent carries the map key, then builds and starts the service from it with start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(mapKey, intent.getStringExtra(SLIndoorLocationService.MAP_KEY));
        service = Robolectric.buildService(SLIndoorLocationService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Polls the main looper until the event appears or the given number of seconds runs out.
     */
    private void idleUntil(String event, int seconds) throws InterruptedException {
        ServiceTestSupport.idleUntil(() -> events.contains(event), seconds);
    }

    @Test
    public void loadsTheMapAndBroadcastsLocationsHeadingsAndMotion() throws Exception {
        ServiceTestSupport.hearThreeSources(context);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // A magnetometer is registered, so the service finds one and the loop below has a sensor
        // to send samples from.
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(magnetometer);

        manager.start("mall", "customer");
        startService("mall");
        idleUntil("loaded", 20);
        assertTrue(events.toString(), events.contains("loaded"));

        idleUntil("location", 20);
        assertTrue(events.toString(), events.contains("location"));
        assertEquals(new FloorNr(0), locations.get(0).getFloor());
        idleUntil("motion", 5);
        assertTrue(events.toString(), events.contains("motion"));

        // At most 40 samples of the same field vector (20, 20, -40). Timestamps start at 1 s and
        // are spaced 200,000,000 ns (0.2 s) apart, with 50 ms of real sleep and 100 ms of looper
        // time per round.
        for (int i = 0; i < 40 && !events.contains("heading"); i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setTimestamp(1000000000L + i * 200000000L).setValues(new float[] {20f, 20f, -40f}).build());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(events.toString(), events.contains("heading"));
    }

    @Test
    public void mockLocationsAreBroadcastInOrder() throws Exception {
        ArrayList<LocationState> mock = new ArrayList<LocationState>();
        for (int i = 1; i <= 3; i++) {
            // Three confirmed states on floor 0, each 1e-4° of longitude further east.
            mock.add(new LocationState(new Coordinate3D(59.33, 18.06 + i / 10000.0, new FloorNr(0)), i, LocationStatus.CONFIRMED));
        }
        manager.startMockupLocation("mall", "customer", mock);
        startService("mall");
        ServiceTestSupport.idleUntil(() -> locations.size() >= 3, 10);
        // The broadcast coordinates must equal the given ones in the same order.
        assertEquals(mock.get(0).getLocation(), locations.get(0));
        assertEquals(mock.get(1).getLocation(), locations.get(1));
        assertEquals(mock.get(2).getLocation(), locations.get(2));

        // A replay stopped can start again.
        MockupController replay = new MockupController(service.get().getLocationManager(), mock, 1);
        replay.stopMockup(replay.startMockup(NavigationState.IDLE));
        replay.stopMockup(replay.startMockup(NavigationState.IDLE));
    }

    @Test
    public void anUnknownMapKeyIsAnError() throws Exception {
        manager.start("no-such-map", "customer");
        startService("no-such-map");
        idleUntil("error", 10);
        // An unknown key produces only "error": no "loaded" and no location.
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void wifiOffIsReportedWhenTheMapNeedsIt() throws Exception {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Started with Wi-Fi already off, which was switched off just before.
        manager.start("mall", "customer");
        startService("mall");
        idleUntil("wifi off", 20);
        assertTrue(events.toString(), events.contains("wifi off"));
    }

    @Test
    public void unboundTheScansRunOnTheBackgroundTimerAndBindingBringsThemForward() throws Exception {
        manager.start("mall", "customer");
        startService("mall");
        idleUntil("loaded", 20);
        // The scan controller's state is read straight from the manager.
        ScanController scans = service.get().getLocationManager().scanController;
        // Waits up to 100 × 20 ms for the unbound service to leave FOREGROUND.
        for (int i = 0; i < 100 && scans.state == AppStateBucket.FOREGROUND; i++) {
            Thread.sleep(20);
        }
        assertEquals(AppStateBucket.BACKGROUND_HIGH, scans.state);

        Intent bind = new Intent(context, SLIndoorLocationService.class);
        // onBind is called on the instance directly; the assertion right after requires the state
        // to change during the call.
        service.get().onBind(bind);
        assertEquals(AppStateBucket.FOREGROUND, scans.state);
        service.get().onUnbind(bind);
        // After unbinding, the same wait must find the state back at BACKGROUND_HIGH.
        for (int i = 0; i < 100 && scans.state == AppStateBucket.FOREGROUND; i++) {
            Thread.sleep(20);
        }
        assertEquals(AppStateBucket.BACKGROUND_HIGH, scans.state);
    }

    /** A point so many metres north and east of the map's origin. */
    private static Coordinate3D point(double north, double east, int floor) {
        // Uses about 111,320 m per degree of latitude and 56,900 m per degree of longitude at this
        // latitude. For example, 10 m east adds 10 / 56900 ≈ 0.000176° of longitude.
        return new Coordinate3D(59.33 + north / 111320.0, 18.06 + east / 56900.0, new FloorNr(floor));
    }

    private NavigationManager loaded(String mapKey) throws Exception {
        manager.start(mapKey, "customer");
        startService(mapKey);
        idleUntil("loaded", 20);
        // Events cleared after loading, so each test sees only what its own steps cause.
        events.clear();
        return service.get().getLocationManager();
    }

    /** A location as the engine reports it. */
    private static void locate(NavigationManager navigation, double north, double east, int floor) {
        // Feeds a confirmed Wi-Fi fix with a 1 m radius straight into the manager, bypassing the
        // engine. Idling lets the resulting broadcasts reach the receiver.
        navigation.onLocationUpdate(point(north, east, floor), 1.0, LocationStatus.CONFIRMED, LocationSource.WIFI);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> fenceEvents() {
        List<String> fences = new ArrayList<String>();
        for (String event : events) {
            // Keeps only fence and geomessage events.
            if (event.startsWith("enter") || event.startsWith("leave")) {
                fences.add(event);
            }
        }
        return fences;
    }

    @Test
    public void fencesReportEnteringAndLeavingUntilRemoved() throws Exception {
        NavigationManager navigation = loaded("mall");
        // Makes bindService hand back this service's own binder, so that addGeometry and
        // removeGeometry reach the running instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SLIndoorLocationService.class), service.get().onBind(new Intent()));
        manager.bindService(consumer);
        // Runs the posted connection callback so the consumer is bound before geometry is added.
        shadowOf(Looper.getMainLooper()).idle();
        // A 3 m circle whose centre is 10 m east of the origin.
        Fence circle = new CircleBoundary(new FloorId("circle"), point(0, 10, 0), 3);
        // Three corners spanning 30–40 m east and 0–5 m north, the area the test calls a
        // rectangle.
        Fence rectangle = new ExtendedWedgeBoundary(new FloorId("rectangle"), point(0, 30, 0), point(0, 40, 0), point(5, 30, 0));
        manager.addGeometry(Arrays.asList(circle, rectangle));

        // Trace: (0,0) is outside both shapes, (0,10) enters the circle, (0,20) is 10 m from its
        // centre and leaves it, (2,35) enters the rectangle, and (20,35) leaves it.
        locate(navigation, 0, 0, 0);
        locate(navigation, 0, 10, 0);
        locate(navigation, 0, 20, 0);
        locate(navigation, 2, 35, 0);
        locate(navigation, 20, 35, 0);
        assertEquals(Arrays.asList("enter circle", "leave circle", "enter rectangle", "leave rectangle"), fenceEvents());

        // Once the shapes are removed, the same positions inside them must produce no events.
        manager.removeGeometry(Arrays.asList(circle, rectangle));
        events.clear();
        locate(navigation, 0, 10, 0);
        locate(navigation, 2, 35, 0);
        assertEquals(new ArrayList<String>(), fenceEvents());
    }

    @Test
    public void aSecondStartCommandStopsTheFirstManager() throws Exception {
        NavigationManager first = loaded("mall");
        assertTrue(first.isNavigating());
        // A second start command, with start id 2, must stop the first manager and put a new one
        // in its place.
        service.startCommand(0, 2);
        assertFalse(first.isNavigating());
        assertTrue(service.get().getLocationManager() != first);
    }

    @Test
    public void aRefusedBindLeavesTheConsumerUnboundAndTheServiceStoppable() throws Exception {
        // Robolectric is made to refuse the bind, so bindService fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, SLIndoorLocationService.class));
        manager.bindService(consumer);
        assertFalse(manager.isBound(consumer));
        // stop must still work with no binding in place.
        manager.stop();
    }

    @Test
    public void stepDetectionComesBackAfterWifiOnlyModeWhateverCameBetween() throws Exception {
        NavigationManager navigation = loaded("mall");
        NavigationSettings settings = NavigationSettings.getInstance();
        // WIFI_ONLY is set twice, so repeating the mode must still end with step detection off and
        // must not stop DR_WIFI from turning it back on.
        navigation.setPositioningMode(PositioningMode.WIFI_ONLY);
        navigation.setPositioningMode(PositioningMode.WIFI_ONLY);
        assertFalse(settings.useStepDetect);
        navigation.setPositioningMode(PositioningMode.DR_WIFI);
        assertTrue(settings.useStepDetect);

        navigation.setPositioningMode(PositioningMode.WIFI_ONLY);
        // Selecting a floor while in WIFI_ONLY must turn step detection on again.
        navigation.selectFloor(new UniqueId("sub-1"));
        assertTrue(settings.useStepDetect);
    }

    @Test
    public void aFenceIsEnteredOnlyOnItsFloorAndOnceUntilLeft() throws Exception {
        NavigationManager navigation = loaded("mall");
        // The fence is added straight to the service's registry, without binding.
        service.get().getFenceRegistry().addFence(new CircleBoundary(new FloorId("circle"), point(0, 10, 0), 3));
        // The right spot on floor 1 gives no event, because the fence is on floor 0.
        locate(navigation, 0, 10, 1);
        assertEquals(new ArrayList<String>(), fenceEvents());
        // (0,10) enters, (0,11) stays 1 m inside without a second enter, (0,30) leaves and (0,10)
        // enters again.
        locate(navigation, 0, 10, 0);
        locate(navigation, 0, 11, 0);
        locate(navigation, 0, 30, 0);
        locate(navigation, 0, 10, 0);
        assertEquals(Arrays.asList("enter circle", "leave circle", "enter circle"), fenceEvents());
    }

    @Test
    public void aNewGeomessageListReplacesTheOldBoundariesAndOtherRegionsPassTheTracker() {
        GeometryHub hub = new GeometryHub();
        long now = System.currentTimeMillis();
        // A message valid from one minute ago until one minute ahead, with a 3 m circle 10 m east.
        List<GeoMessage> messages = Arrays.asList(new GeoMessage("g1", "Sale", "text", now - 60000, now + 60000,
                new CircleGeometry("g1", point(0, 10, 0), 3)));
        hub.tracker.updateGeometries(messages);
        // Applying the same list twice must replace the boundaries rather than add to them,
        // leaving one region.
        hub.tracker.updateGeometries(messages);
        assertEquals(1, hub.regions.size());

        // A boundary that is not one of the geomessages goes through the tracker without producing
        // any event.
        hub.tracker.checkTransition(new CircleBoundary(new FloorId("other"), point(0, 10, 0), 3), point(0, 10, 0));
        assertEquals(new ArrayList<String>(), fenceEvents());
    }

    private static String circleMessage(String id, String title, long start, long end) {
        // A geomessage JSON with a 3 m circle on floor 0 whose centre is 10 m east of the origin,
        // the same spot as point(0, 10, 0).
        return "{\"messageId\":\"" + id + "\",\"title\":\"" + title + "\",\"message\":\"text of " + title + "\","
                + "\"startTime\":" + start + ",\"endTime\":" + end + ",\"geometry\":{\"geometryId\":\"" + id + "\","
                + "\"geometryType\":\"CIRCLE\",\"center\":{\"latitude\":59.33,\"longitude\":"
                + (18.06 + 10 / 56900.0) + ",\"floorNr\":0},\"radius\":3.0}}";
    }

    @Test
    public void geomessagesInTheirTimeWindowReportEnteringAndLeaving() throws Exception {
        long now = System.currentTimeMillis();
        // A map of its own, whose map id has the geomessages.
        ServiceTestSupport.server().putMap("shop", "shop.json",
                ServiceTestSupport.threeSourceMap().replace("\"m1\"", "\"m2\"").getBytes(StandardCharsets.UTF_8));
        // "Sale" is inside its time window now.
        ServiceTestSupport.server().addGeoMessage("m2", circleMessage("g1", "Sale", now - 60000, now + 600000));
        // "Later" starts in ten minutes, so it must never be reported.
        ServiceTestSupport.server().addGeoMessage("m2", circleMessage("g2", "Later", now + 600000, now + 900000));
        // Counts list requests so far, so that exactly one more is expected after loading.
        int lists = ServiceTestSupport.server().received("/geomessenger/list").size();
        NavigationManager navigation = loaded("shop");
        // About 400 ms of real time with the looper idled, so the list request can finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(lists + 1, ServiceTestSupport.server().received("/geomessenger/list").size());
        locate(navigation, 0, 10, 0);
        locate(navigation, 0, 30, 0);
        // Only "Sale" enters and leaves; "Later" is outside its window.
        assertEquals(Arrays.asList("enter Sale: text of Sale", "leave Sale: text of Sale"), fenceEvents());
    }

    /** Wi-Fi as heard x metres along a 40 m corridor: a source at each end and one in the middle. */
    private static int corridorLevel(int source, double x) {
        // Source 0 is -40 at x = 0 and falls 1.2 per metre, source 1 is -88 at x = 0 and rises 1.2
        // per metre, and source 2 peaks at -45 at 20 m and falls 1.5 per metre either side. At x =
        // 12 this gives -54, -74 and -57.
        return (int) Math.round(source == 0 ? -40 - 1.2 * x : source == 1 ? -88 + 1.2 * x : -45 - 1.5 * Math.abs(x - 20));
    }

    private void hearCorridor(double x) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Three scan results whose levels are those heard at x metres.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ServiceTestSupport.scanResult("00:11:22:33:44:55", corridorLevel(0, x)),
                ServiceTestSupport.scanResult("00:11:22:33:44:66", corridorLevel(1, x)),
                ServiceTestSupport.scanResult("00:11:22:33:44:77", corridorLevel(2, x))));
    }

    @Test
    public void onALongLinkTheReportedPositionFollowsAWalkToItsGeomessage() throws Exception {
        // The maps' link stretched to 40 m, its radio map sampled every 5 m.
        StringBuilder data = new StringBuilder();
        // One data entry for each source, with ids ending 55, 66 and 77 to match hearCorridor's
        // addresses without colons. Each entry holds nine levels sampled at 0, 5, … 40 m.
        for (int source = 0; source < 3; source++) {
            data.append(source == 0 ? "" : ",").append("{\"id\":\"0011223344").append(55 + 11 * source).append("\",\"levels\":[");
            for (int i = 0; i <= 8; i++) {
                data.append(i == 0 ? "" : ",").append(corridorLevel(source, 5 * i));
            }
            data.append("]}");
        }
        // Stretches the link's far node from x = 10 to 40 and gives the map its own id, m3. The
        // regex, anchored at the end of the JSON, swaps the radio link's n and data for 9 and the
        // generated samples, and $1 keeps the fields between them.
        String corridor = ServiceTestSupport.threeSourceMap().replace("\"x\":10.0", "\"x\":40.0").replace("\"m1\"", "\"m3\"")
                .replaceAll("\"n\":3,(.*)\"data\":\\[.*\\]\\}\\]\\}\\}$", "\"n\":9,$1\"data\":[" + data + "]}]}}");
        ServiceTestSupport.server().putMap("corridor", "corridor.json", corridor.getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // A "Books" geomessage: a 3 m circle 28 m north of the origin on floor 0, valid now.
        ServiceTestSupport.server().addGeoMessage("m3", "{\"messageId\":\"g3\",\"title\":\"Books\",\"message\":\"at 28 m\","
                + "\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 600000) + ",\"geometry\":{\"geometryId\":\"g3\","
                + "\"geometryType\":\"CIRCLE\",\"center\":{\"latitude\":" + point(28, 0, 0).getLatitude()
                + ",\"longitude\":18.06,\"floorNr\":0},\"radius\":3.0}}");
        // Scan results for 12 m are set before loading, so the first fixes start there.
        hearCorridor(12);
        loaded("corridor");
        // Walks from 12 m to 32 m in 1 m steps. Each step allows 3 × 50 ms of real time and 3 ×
        // 700 ms of looper time.
        for (int x = 12; x <= 32; x++) {
            hearCorridor(x);
            for (int i = 0; i < 3; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            }
        }
        // The condition never holds, so this simply idles for one full second.
        ServiceTestSupport.idleUntil(() -> false, 1);
        assertFalse("no location", locations.isEmpty());
        // Converts the last latitude back into metres north with the same factor as point. More
        // than 26 m means the position reached the Books circle.
        double north = (locations.get(locations.size() - 1).getLatitude() - 59.33) * 111320.0;
        assertTrue("ends at " + north + " m", north > 26);
        assertTrue(events.toString(), events.contains("enter Books: at 28 m"));
    }

    @Test
    public void aRefusedGeomessageListIsReported() throws Exception {
        // The server is given an auth token, and the test expects the geomessage list to be
        // reported as failed.
        ServiceTestSupport.server().authToken = "secret";
        manager.start("mall", "customer");
        startService("mall");
        idleUntil("geomessages failed", 20);
        assertTrue(events.toString(), events.contains("geomessages failed"));
    }
}
