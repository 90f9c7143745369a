/*
 * Runs the indoor location flow end to end under Robolectric and prints every callback the app
 * receives, asserting nothing. The server from ServiceTestSupport gets map "mall" and one
 * geomessage, then the manager registers the printing receiver and starts. The test builds the
 * service from the intent Android recorded, sets up three Wi-Fi sources, then feeds magnetometer
 * events while advancing the main looper. The locations counter is the only shared state: the
 * receiver raises it and the event loop reads it to stop early.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Fence;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.SenionLocationManager;
import com.galtanor.slutilities.service.SLBroadcastReceiver;
import com.galtanor.slutilities.service.SLIndoorLocationService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.PositioningServer;
import unnamed.ServiceTestSupport;

/**
 * The SDK in use, with Robolectric as the phone: the stand-in server holds a small map and a
 * geomessage over it, the app starts the indoor location service for that map, the phone hears
 * Wi-Fi and feels its sensors, and every broadcast the app gets back is printed.
 * Run: mvn -B test -Dtest=IndoorExample
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorExample {
    /**
     * Incremented only by onLocationUpdate; the loop in run stops once it reaches 5.
     */
    private int locations;

    /**
     * Each callback prints one line and nothing more, except onLocationUpdate, which also counts.
     */
    private final SLBroadcastReceiver printer = new SLBroadcastReceiver() {
        @Override
        public void onFinishedLoading() {
            System.out.println("finished loading");
        }

        @Override
        public void onLocationUpdate(Coordinate3D location, double radius, LocationStatus status) {
            locations++;
            // The radius is rounded to whole metres, so 7.6 prints as 8.
            System.out.println("location " + location.getLatitude() + ", " + location.getLongitude() + " floor "
                    + location.getFloor().getFloorNr() + " within " + Math.round(radius) + " m, " + status);
        }

        @Override
        public void onHeadingUpdate(double heading, ConfidenceLevel level) {
            System.out.println("heading " + Math.round(heading) + " degrees, " + level);
        }

        @Override
        public void onMotionTypeChanged(MotionActivity activity) {
            System.out.println("motion " + activity);
        }

        @Override
        public void onFenceEntered(Fence fence) {
            System.out.println("entered fence " + fence.getFloor().getValue());
        }

        @Override
        public void onFenceExited(Fence fence) {
            System.out.println("left fence " + fence.getFloor().getValue());
        }

        @Override
        public void onGeomessageEntered(String title, String message) {
            System.out.println("entered geomessage " + title + ": " + message);
        }

        @Override
        public void onGeomessageLeft(String title, String message) {
            System.out.println("left geomessage " + title + ": " + message);
        }

        @Override
        public void onGeomessagesFailed() {
            System.out.println("geomessages could not be loaded");
        }

        @Override
        public void onError(String message) {
            System.out.println("error " + message);
        }

        @Override
        public void onWifiNotEnabled() {
            System.out.println("Wi-Fi is off");
        }

        @Override
        public void onBluetoothNotEnabled() {
            System.out.println("Bluetooth is off");
        }
    };

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The map and geomessage are stored on this server before the manager starts, so they are
        // in place when the service asks for them.
        PositioningServer server = ServiceTestSupport.server();
        // The map id "mall" must match the first argument of manager.start below.
        server.putMap("mall", "mall.json", ServiceTestSupport.threeSourceMap().getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // The message window runs from 60000 ms (one minute) before now to 3600000 ms (one hour)
        // after, so it is active for the whole test; its circle has a 200 m radius around 59.33,
        // 18.06 on floor 0.
        server.addGeoMessage("m1", "{\"messageId\":\"welcome\",\"title\":\"Welcome\",\"message\":\"to the mall\","
                + "\"startTime\":" + (now - 60000) + ",\"endTime\":" + (now + 3600000) + ",\"geometry\":{\"geometryId\":"
                + "\"welcome\",\"geometryType\":\"CIRCLE\",\"center\":{\"latitude\":59.33,\"longitude\":18.06,\"floorNr\":0},"
                + "\"radius\":200.0}}");

        SenionLocationManager manager = new SenionLocationManager(context);
        // Registered before start so the callbacks that starting causes can reach the receiver.
        manager.registerReceiver(printer);
        manager.start("mall", "customer");
        // Android starts the service that the manager asked for.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() then startCommand(flags 0, startId 1) follows the order Android uses for a
        // started service.
        Robolectric.buildService(SLIndoorLocationService.class, started).create().startCommand(0, 1);

        // ServiceTestSupport sets up the three Wi-Fi sources that the map from threeSourceMap
        // describes.
        ServiceTestSupport.hearThreeSources(context);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Adding the sensor to the shadow manager lets listeners registered for it receive the
        // events sent below.
        sensors.addSensor(magnetometer);
        // At most 300 rounds, ending early after five locations. Event timestamps are in
        // nanoseconds, 100 ms apart: round 3 is stamped 1000000000 + 3 * 100000000 = 1300000000.
        // The field values never change.
        for (int i = 0; i < 300 && locations < 5; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setTimestamp(1000000000L + i * 100000000L).setValues(new float[] {20f, 20f, -40f}).build());
            // Real time; 300 rounds cap this waiting at about 15 s.
            Thread.sleep(50);
            // Runs main-looper tasks due within the next 100 ms of simulated time, which is when
            // posted work and callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        manager.unregisterReceiver(printer);
    }
}
