/*
 * Checks that ThreadedNavFilter, fed Wi-Fi scans through BatchListenerRegistry, settles on a
 * CONFIRMED location on floor 0. That location must lie nearer the map end whose stored levels
 * match the scan. Once idle, the filter's executor must hold no worker thread. The three-source
 * map built here is also used by other tests, either loaded as a BuildingMap or taken as JSON
 * text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MotionActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThreadedNavFilterTest {
    /** The maps test's map, with three Wi-Fi sources: two strong at node 1, one strong at node 2. */
    static BuildingMap threeSourceMap() throws Exception {
        return BuildingMap.loadStream(new ByteArrayInputStream(threeSourceJson().getBytes(StandardCharsets.UTF_8)));
    }

    static String threeSourceJson() {
        // Replaces the one source entry in BuildingMapTest.MAP with three. The searched text must
        // match that entry exactly, or replace returns the map with its single source. The scans
        // sent below (-47, -52, -83) lie close to the first level of each array (-45, -50, -85).
        return BuildingMapTest.MAP.replace("{\"id\":\"001122334455\",\"levels\":[-60.0,-65.0,-70.0]}",
                "{\"id\":\"001122334455\",\"levels\":[-45.0,-65.0,-85.0]},"
                        + "{\"id\":\"001122334466\",\"levels\":[-50.0,-67.0,-84.0]},"
                        + "{\"id\":\"001122334477\",\"levels\":[-85.0,-65.0,-45.0]}");
    }

    private static final class Recorder implements NavFilterListener {
        /**
         * volatile because the filter reports from its own thread while the test thread reads
         * these fields.
         */
        volatile Coordinate3D location;
        volatile LocationStatus status;

        @Override
        public void onLocationUpdate(Coordinate3D location, double accuracy, LocationStatus status, LocationSource source) {
            this.location = location;
            this.status = status;
        }

        @Override
        public void onHeadingUpdate(double heading, ConfidenceLevel level) {
        }

        @Override
        public void onActivityUpdate(MotionActivity activity) {
        }
    }

    private ThreadedNavFilter filter;

    @After
    public void stop() {
        if (filter != null) {
            filter.stop();
        }
        NavigationSettings.getInstance().applyDefaults();
    }

    @Test
    public void wifiScansGiveAConfirmedLocationNearTheMatchingEnd() throws Exception {
        BuildingMap building = threeSourceMap();
        NetworkMap map = building.getSubMap(new UniqueId("sub-1"));
        filter = new ThreadedNavFilter(map);
        Recorder recorder = new Recorder();
        filter.setListener(recorder);
        filter.start();

        // Sends up to 40 scans, timestamped one second apart, and stops as soon as a CONFIRMED
        // status has been recorded.
        for (int scan = 1; scan <= 40 && recorder.status != LocationStatus.CONFIRMED; scan++) {
            LogRecordTime time = new LogRecordTime(scan, scan * 1000000000L);
            List<WifiDetection> detections = new ArrayList<WifiDetection>();
            detections.add(new WifiDetection(time, "001122334455", "a", "", 2412, -47, 0L));
            detections.add(new WifiDetection(time, "001122334466", "b", "", 2412, -52, 0L));
            detections.add(new WifiDetection(time, "001122334477", "c", "", 2412, -83, 0L));
            BatchListenerRegistry.notifyBatch(detections);
            // Gives the filter's worker time to process each batch before the status is checked
            // again.
            Thread.sleep(50);
        }

        assertEquals(LocationStatus.CONFIRMED, recorder.status);
        Coordinate3D location = recorder.location;
        assertNotNull(location);
        assertEquals(new FloorNr(0), location.getFloor());
        GeoRef geoRef = map.getGeoRef();
        Coordinate3D start = geoRef.toLatLng(new Point3D(0, 0, new FloorNr(0)));
        Coordinate3D end = geoRef.toLatLng(new Point3D(10, 0, new FloorNr(0)));
        // Distance is taken in degrees, enough to tell which of the two ends is nearer.
        assertTrue(distance(location, start) < distance(location, end));

        // Idle, the filter holds no worker thread.
        ThreadPoolExecutor executor = ReflectionHelpers.getField(filter, "executor");
        for (int i = 0; i < 100 && executor.getPoolSize() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, executor.getPoolSize());
    }

    private static double distance(Coordinate3D a, Coordinate3D b) {
        return Math.hypot(a.getLatitude() - b.getLatitude(), a.getLongitude() - b.getLongitude());
    }
}
