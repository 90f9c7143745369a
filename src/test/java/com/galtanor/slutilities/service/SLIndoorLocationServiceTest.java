package com.galtanor.slutilities.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Fence;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationState;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.SenionLocationManager;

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
import unnamed.ScanController2;
import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SLIndoorLocationServiceTest {
    private final List<String> events = new ArrayList<String>();
    private final List<Coordinate3D> locations = new ArrayList<Coordinate3D>();
    private Context context;
    private SenionLocationManager manager;
    private ServiceController<SLIndoorLocationService> service;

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
        }

        @Override
        public void onFenceExited(Fence fence) {
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ServiceTestSupport.server().putMap("mall", "mall.json", ServiceTestSupport.threeSourceMap().getBytes(StandardCharsets.UTF_8));
        manager = SenionLocationManager.getInstance(context);
        manager.registerReceiver(receiver);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        manager.unregisterReceiver(receiver);
        ServiceTestSupport.reset();
    }

    /** Starts the service as SenionLocationManager asks for it. */
    private void startService(String mapKey) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(mapKey, intent.getStringExtra(SLIndoorLocationService.MAP_KEY));
        service = Robolectric.buildService(SLIndoorLocationService.class, intent).create().startCommand(0, 1);
    }

    private void idleUntil(String event, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void loadsTheMapAndBroadcastsLocationsHeadingsAndMotion() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(ServiceTestSupport.scanResult("00:11:22:33:44:55", -47),
                ServiceTestSupport.scanResult("00:11:22:33:44:66", -52), ServiceTestSupport.scanResult("00:11:22:33:44:77", -83)));
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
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

        for (int i = 0; i < 40 && !events.contains("heading"); i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setTimestamp(1000000000L + i * 200000000L).setValues(new float[] {20f, 20f, -40f}).build());
            idleUntil("heading", 0);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(events.toString(), events.contains("heading"));
    }

    @Test
    public void mockLocationsAreBroadcastInOrder() throws Exception {
        ArrayList<LocationState> mock = new ArrayList<LocationState>();
        for (int i = 1; i <= 3; i++) {
            mock.add(new LocationState(new Coordinate3D(59.33, 18.06 + i / 10000.0, new FloorNr(0)), i, LocationStatus.CONFIRMED));
        }
        manager.startMockupLocation("mall", "customer", mock);
        startService("mall");
        for (int i = 0; i < 200 && locations.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(mock.get(0).getLocation(), locations.get(0));
        assertEquals(mock.get(1).getLocation(), locations.get(1));
        assertEquals(mock.get(2).getLocation(), locations.get(2));
    }

    @Test
    public void anUnknownMapKeyIsAnError() throws Exception {
        manager.start("no-such-map", "customer");
        startService("no-such-map");
        idleUntil("error", 10);
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void wifiOffIsReportedWhenTheMapNeedsIt() throws Exception {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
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
        ScanController2 scans = service.get().getLocationManager().sensorManager;
        for (int i = 0; i < 100 && scans.state == AppStateBucket.FOREGROUND; i++) {
            Thread.sleep(20);
        }
        assertEquals(AppStateBucket.BACKGROUND_HIGH, scans.state);

        Intent bind = new Intent(context, SLIndoorLocationService.class);
        service.get().onBind(bind);
        assertEquals(AppStateBucket.FOREGROUND, scans.state);
        service.get().onUnbind(bind);
        for (int i = 0; i < 100 && scans.state == AppStateBucket.FOREGROUND; i++) {
            Thread.sleep(20);
        }
        assertEquals(AppStateBucket.BACKGROUND_HIGH, scans.state);
    }
}
