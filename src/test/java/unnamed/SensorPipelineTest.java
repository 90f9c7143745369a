/*
 * Drives the sensor-side components with synthetic readings. Shadow sensor events pass through
 * SensorListenerRegistrar to a StepCounter and a HeadingEstimator. A ChangeDetector turns series
 * of pressure readings into floor steps. A KalmanPositionTracker moves one step length per step
 * along its current heading. One Observer logs every step as a String, every heading as a Double
 * and every zone change as an Integer into one list, so tests count events by class. Components
 * added to the static EventDispatcher are noted in registered and removed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorPipelineTest {
    /**
     * Mixed event log in arrival order: the String step, Double headings and Integer zone changes.
     */
    private final List<Object> events = new ArrayList<Object>();
    private final List<SensorMeasurementListener> registered = new ArrayList<SensorMeasurementListener>();

    @After
    public void unregister() {
        for (SensorMeasurementListener listener : registered) {
            EventDispatcher.removeListener(listener);
        }
    }

    /**
     * Implements all three listener interfaces so one class serves the step counter, the heading
     * estimator and the change detector; activity and phase changes are ignored.
     */
    private final class Observer implements ActivityObserver, HeadingListener, ChangeListener {
        @Override
        public void onStep() {
            events.add("step");
        }

        @Override
        public void onActivityChanged(MotionState state, double speed) {
        }

        @Override
        public void onHeadingChanged(double heading, ConfidenceLevel accuracy) {
            events.add(heading);
        }

        @Override
        public double getReferenceHeading() {
            return 0;
        }

        @Override
        public void onZoneChanged(int zone) {
            events.add(zone);
        }

        @Override
        public void onPhaseChanged(DetectionPhase phase) {
        }
    }

    /**
     * Counts logged events of the given class; isInstance lets a boxed Double or Integer match its
     * wrapper class.
     */
    private int count(Class<?> type) {
        int n = 0;
        for (Object event : events) {
            if (type.isInstance(event)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void sensorReadingsBecomeStepsAndHeadings() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        sensors.addSensor(gyroscope);

        Observer observer = new Observer();
        StepCounter steps = new StepCounter();
        steps.listener = observer;
        steps.register();
        // Both components are recorded in registered so unregister removes them from
        // EventDispatcher once the test ends.
        registered.add(steps);
        HeadingEstimator heading = new HeadingEstimator(false);
        heading.listener = observer;
        EventDispatcher.addListener(heading);
        registered.add(heading);
        // The registrar is started last, so both listeners are in place before the first sensor
        // event is sent.
        new SensorListenerRegistrar(context).start();

        // Four seconds of walking at two steps a second, sampled at 25 Hz, with the phone flat and
        // the magnetic field pointing north-west.
        for (int i = 0; i < 100; i++) {
            // Timestamps are in nanoseconds: 40,000,000 ns between samples gives 25 Hz, starting
            // at 1 s.
            long time = 1000000000L + i * 40000000L;
            // A 2 Hz sine on vertical acceleration of up to 30% of gravity. At i = 3 the phase is
            // 2π·2·3/25 ≈ 1.51 rad, so the swing is about 0.299 and the sample about 12.76 m/s².
            double swing = 0.3 * Math.sin(2 * Math.PI * 2.0 * i / 25.0);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(time).setValues(new float[] {0f, 0f, (float) (9.82 * (1 + swing))}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setTimestamp(time).setValues(new float[] {0f, 0f, 0f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setTimestamp(time).setValues(new float[] {20f, 20f, -40f}).build());
        }

        // No zone changes come from this pipeline, so every event that is not a Double is a step.
        int stepCount = events.size() - count(Double.class);
        // Four seconds at two steps a second is eight steps; the assert accepts 5 to 9.
        assertTrue("steps: " + stepCount, stepCount >= 5 && stepCount <= 9);
        assertTrue(count(Double.class) > 0);
        // Keeps only the last heading, reported after all 100 samples.
        double last = 0;
        for (Object event : events) {
            if (event instanceof Double) {
                last = (Double) event;
            }
        }
        // For a field pointing north-west the expected heading is -π/4 radians, within 0.05.
        assertEquals(-Math.PI / 4, last, 0.05);
    }

    @Test
    public void aPressureDropOfOneFloorIsOneFloorStep() {
        ChangeDetector detector = new ChangeDetector();
        detector.setListener(new Observer());
        long time = 0;
        double pressure = 1000.0;
        // Still for 20 s, up one floor (0.6 hPa) over 10 s, still for 20 s; 10 samples a second.
        for (int i = 0; i < 500; i++) {
            // 100,000,000 ns per sample is 10 samples a second.
            time += 100000000L;
            if (i >= 200 && i < 300) {
                // 100 samples of -0.006 hPa lower the pressure by 0.6 hPa, between 20 s and 30 s.
                pressure -= 0.006;
            }
            detector.onPressure(new PressureMeasurement(new LogRecordTime(), time, pressure));
        }
        // Exactly one zone change is logged and its magnitude is 1; its sign is not checked here.
        assertEquals(1, events.size());
        assertEquals(1, Math.abs((Integer) events.get(0)));
    }

    @Test
    public void aRemainderTooSmallForAStepCountsTowardsTheNextStepOnly() {
        // Up (then down) a third of a floor, a whole floor, then a third again, 15 s apart; 10
        // samples a second. Only the whole floor is a step.
        int[][] plan = {{200, 0}, {40, 5}, {150, 0}, {100, 6}, {150, 0}, {40, 5}, {200, 0}};
        // A direction of 1 lowers the pressure and -1 raises it; the single expected event carries
        // that sign.
        for (int direction : new int[] {1, -1}) {
            // The event log is shared by both passes, so it is cleared and a fresh detector is
            // built for each.
            events.clear();
            ChangeDetector detector = new ChangeDetector();
            detector.setListener(new Observer());
            long time = 0;
            double pressure = 1000.0;
            for (int[] part : plan) {
                for (int i = 0; i < part[0]; i++) {
                    time += 100000000L;
                    pressure -= direction * part[1] / 1000.0;
                    detector.onPressure(new PressureMeasurement(new LogRecordTime(), time, pressure));
                }
            }
            assertEquals(1, events.size());
            assertEquals(direction, (int) (Integer) events.get(0));
        }
    }

    @Test
    public void aManualHeadingEstimatorTakesGyroSamplesBeforeItHasAListener() {
        // Only checks that gyroscope samples given before any listener is set do not throw.
        HeadingEstimator heading = new HeadingEstimator(true);
        heading.onGyroscope(new GyroMeasurement(new LogRecordTime(), 1000000000L, 0, 0, 0.1));
        heading.onGyroscope(new GyroMeasurement(new LogRecordTime(), 1010000000L, 0, 0, 0.1));
    }

    @Test
    public void deadReckoningMovesOneStepLengthAlongTheHeading() throws Exception {
        NetworkMap map = ThreadedNavFilterTest.threeSourceMap().getSubMap(new UniqueId("sub-1"));
        GeoRef geoRef = map.getGeoRef();
        final List<Coordinate3D> locations = new ArrayList<Coordinate3D>();
        final List<Double> accuracies = new ArrayList<Double>();
        // The tracker starts at map point (2, 0) on floor 0 with an accuracy of 1.0.
        KalmanPositionTracker tracker = new KalmanPositionTracker(map,
                geoRef.toLatLng(new Point3D(2, 0, new FloorNr(0))), 1.0);
        tracker.setListener(new NavFilterListener() {
            @Override
            public void onLocationUpdate(Coordinate3D location, double accuracy, LocationStatus status, LocationSource source) {
                locations.add(location);
                accuracies.add(accuracy);
            }

            @Override
            public void onHeadingUpdate(double heading, ConfidenceLevel level) {
            }

            @Override
            public void onActivityUpdate(MotionActivity activity) {
            }
        });
        // The expected move per step is read from the settings, so the test follows whatever the
        // default step length is.
        double stepLength = NavigationSettings.getInstance().stepLength;

        tracker.onHeadingChanged(0.3, ConfidenceLevel.CONFIRMED);
        tracker.onStep();
        tracker.onStep();
        // Turning by π reverses the direction, so the third step brings the position back from two
        // step lengths to one.
        tracker.onHeadingChanged(0.3 + Math.PI, ConfidenceLevel.CONFIRMED);
        tracker.onStep();

        Point3D start = new Point3D(2, 0, new FloorNr(0));
        // Each location is converted back to map coordinates and measured in the horizontal plane.
        assertEquals(stepLength, distance(start, geoRef.fromLatLng(locations.get(0))), 1e-3);
        assertEquals(2 * stepLength, distance(start, geoRef.fromLatLng(locations.get(1))), 1e-3);
        assertEquals(stepLength, distance(start, geoRef.fromLatLng(locations.get(2))), 1e-3);
        assertEquals(new FloorNr(0), locations.get(2).getFloor());
        // The reported accuracy grows with each dead-reckoned step, starting above the 1.0 given
        // to the constructor.
        assertTrue(accuracies.get(0) > 1.0);
        assertTrue(accuracies.get(1) > accuracies.get(0));
        assertTrue(accuracies.get(2) > accuracies.get(1));

        // A reset takes the uncertainty as the constructor does.
        tracker.reset(geoRef.toLatLng(start), 3.0);
        assertEquals(3.0, tracker.getAccuracy(), 1e-9);
    }

    /**
     * Planar distance in map units; the floor is ignored.
     */
    private static double distance(Point3D a, Point3D b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
