/*
 * Loads a small T-shaped map from the test server into a NavigationManager and waits until it has
 * been parsed. It then routes between two points next to different branches and checks the route's
 * nodes, its lengths and the right-angle turn at the junction. The map's coordinates are metres in
 * its local frame, and the GeoRef turns them into the latitude and longitude that computeRoute
 * takes.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GeoRef;
import unnamed.Point3D;
import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /** A T: nodes 1 (0,0), 2 (10,0), 4 (20,0) along x, and 3 (10,10) off node 2. */
    private static final String BRANCHING = "{\"objectId\":\"eea36363-f418-4359-b734-49c31b9b40bd\",\"objectVersion\":\"1.0.0\","
            + "\"mapInfo\":{\"name\":\"T\",\"dataDate\":\"2020-01-01\",\"venueId\":\"v1\",\"mapId\":\"t1\",\"mapVersionId\":\"tv1\"},"
            + "\"geoRef\":{\"networkOrientation\":0.0,\"networkLocation\":{\"latitude\":59.33,\"longitude\":18.06}},"
            + "\"network\":{\"nodes\":[" + node(1, 0, 0) + "," + node(2, 10, 0) + "," + node(3, 10, 10) + "," + node(4, 20, 0) + "],"
            + "\"links\":[" + link(1, 1, 2) + "," + link(2, 2, 3) + "," + link(3, 2, 4) + "]},"
            + "\"subMaps\":[{\"subMapInfo\":{\"id\":\"t-base\",\"name\":\"Floor0\",\"enabled\":true,\"type\":\"BASE\"},\"linkIds\":[1,2,3]}],"
            + "\"radioMap\":{\"radioLinks\":[" + radio(1) + "," + radio(2) + "," + radio(3) + "]}}";

    /**
     * JSON for a standard node on floor 0 at local (x, y) metres.
     */
    private static String node(int id, double x, double y) {
        return "{\"nodeId\":" + id + ",\"position\":{\"x\":" + x + ",\"y\":" + y + ",\"floorNr\":0},\"type\":\"STANDARD\"}";
    }

    /**
     * JSON for a one-metre-wide standard link from node from to node to.
     */
    private static String link(int id, int from, int to) {
        return "{\"linkId\":" + id + ",\"startNodeId\":" + from + ",\"endNodeId\":" + to + ",\"width\":1.0,\"type\":\"STANDARD\"}";
    }

    /**
     * JSON radio samples for one link: n is 3 and di is 5.0, with three levels for a single
     * source.
     */
    private static String radio(int link) {
        return "{\"id\":" + link + ",\"n\":3,\"di\":5.0,\"data\":[{\"id\":\"001122334455\",\"levels\":[-60.0,-65.0,-70.0]}]}";
    }

    @After
    public void reset() {
        // Clears the shared test server after each test so that its maps don't carry over.
        ServiceTestSupport.reset();
    }

    @Test
    public void theRouteFollowsTheShortestBranch() throws Exception {
        ServiceTestSupport.server().putMap("t", "t.json", BRANCHING.getBytes(StandardCharsets.UTF_8));
        NavigationManager navigation = new NavigationManager(RuntimeEnvironment.getApplication(), "t", "key");
        // The map loads on another thread and sets mapSpec when it is done, so this polls at most
        // 200 times (about 4 s). Each round sleeps in real time for the loader and moves the main
        // looper forward by the same 20 ms.
        for (int i = 0; i < 200 && navigation.mapSpec == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        GeoRef geoRef = navigation.mapSpec.getGeoRef();

        // The start is 0.5 m off link 1–2 at x = 1 and the end is 0.5 m off link 2–3 at y = 9. The
        // expected route is start, (1,0), node 2 at (10,0), (10,9), end: five nodes and 0.5 + 9 +
        // 9 + 0.5 = 19 m, never passing node 4.
        LocationPath route = navigation.computeRoute(geoRef.toLatLng(new Point3D(1, 0.5, new FloorNr(0))),
                geoRef.toLatLng(new Point3D(10.5, 9, new FloorNr(0))));

        List<Coordinate3D> nodes = route.getNodes();
        assertEquals(5, nodes.size());
        assertEquals(geoRef.toLatLng(new Point3D(10, 0, new FloorNr(0))), nodes.get(2));
        assertEquals(19.0, route.getPathLength(), 1e-3);
        List<Double> lengths = route.getSegmentLengths();
        assertEquals(0.5, lengths.get(0), 1e-3);
        assertEquals(9.0, lengths.get(1), 1e-3);
        assertEquals(9.0, lengths.get(2), 1e-3);
        String text = route.toString();
        // Takes the comma-separated headings that follow "segmentHeadings=[", which is 17
        // characters long, out of the route's toString.
        String[] bearings = text.substring(text.indexOf("segmentHeadings=[") + 17, text.lastIndexOf(']') - 1).split(", ");
        // Heading 1 runs along x from (1,0) to (10,0) and heading 2 along y up to (10,9). The
        // difference is brought into [0, 360): 0 then 90 gives 90, and 90 then 0 gives (-90 % 360
        // + 360) % 360 = 270, so either sign convention passes.
        double turn = ((Double.parseDouble(bearings[2]) - Double.parseDouble(bearings[1])) % 360 + 360) % 360;
        assertTrue(text, Math.abs(turn - 90) < 1e-3 || Math.abs(turn - 270) < 1e-3);
    }
}
