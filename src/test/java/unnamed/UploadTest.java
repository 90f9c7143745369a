/*
 * Tests the upload path against the local PositioningServer shared through TestServer. A session
 * is opened, and recorded locations, Wi-Fi scans and beacons then show up in the server's received
 * bodies. A refused upload is sent again, and stopping the session posts the end and the collected
 * beacons. A separate test checks that LocationBuffer keeps only confirmed locations that moved
 * far enough. Because the server is shared, tests count what arrived after their own actions
 * rather than expect an empty log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationStatus;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PositioningServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final String UPLOAD = "/uploadlocation";

    @After
    public void restore() {
        NavigationSettings.getInstance().applyDefaults();
    }

    /** A point about metres east of the map's origin. */
    private static Coordinate3D at(double metres) {
        // Degrees of longitude are scaled by 56,900 m each, about one degree at latitude 59.33, so
        // at(5) lies about 5 m east of at(0).
        return new Coordinate3D(59.33, 18.06 + metres / 56900.0, new FloorNr(0));
    }

    private static NetworkAwareUploader openSession(PositioningServer server) throws Exception {
        // Both intervals are set before the session starts; the 80 ms sleeps in the tests are
        // longer than these 50.
        server.locUpdateInterval = 50;
        server.wifiUpdateInterval = 50;
        MapInfo mapInfo = new MapInfo("Test", "2020-01-01", "v1", "m1", "mv1", null);
        NetworkAwareUploader uploader = new NetworkAwareUploader(RuntimeEnvironment.getApplication(), "api-key",
                new DeviceInfo("device", new Version("1.0.0"), "maker", "model", "product", "print", AppType.SDK,
                        OsType.ANDROID),
                new UsedMapInfo(mapInfo, new UniqueId("sub-1"), LocationType.BASE, "Floor0"));
        uploader.startSessionUpload();
        // The session id is set off the calling thread; this polls up to 1,000 × 10 ms for it.
        for (int i = 0; i < 1000 && uploader.deviceSessionId == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(uploader.deviceSessionId);
        return uploader;
    }

    private static int uploadsOf(PositioningServer server, String text) {
        int n = 0;
        for (String body : server.received(UPLOAD)) {
            if (body.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void uploadsLocationsAndScansThenSendsTheBeaconsAndEndsTheSession() throws Exception {
        PositioningServer server = TestServer.server();
        NetworkAwareUploader uploader = openSession(server);
        String session = uploader.deviceSessionId;
        // The most recent usage-info body must carry the api key given to the uploader as its
        // customerId.
        assertTrue(server.received("/uploadusageinfo").get(server.received("/uploadusageinfo").size() - 1)
                .contains("\"customerId\":\"api-key\""));

        LogRecordTime time = new LogRecordTime(1, 2);
        AndroidIbeaconMeasurement beacon = new AndroidIbeaconMeasurement(time,
                new BeaconId("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 5, 256), "b", -65, (byte) -59, 2400);
        // Three rounds 80 ms apart, each with a location 5 m further east, a scan whose BSSID ends
        // in 10, 11 or 12, and the same beacon.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(80);
            uploader.recordLocation(at(5 * i), 2.0, 0.5, LocationStatus.CONFIRMED, LocationSource.WIFI,
                    AppStateBucket.FOREGROUND);
            uploader.recordWifiScan(Collections.singletonList(
                    new WifiDetection(time, "0011223344" + (10 + i), "net", "", 2412, -60, 3L)), at(5 * i), 2.0, 0.5,
                    LocationStatus.CONFIRMED, AppStateBucket.FOREGROUND);
            uploader.queueWifiScans(Collections.singletonList(beacon), at(5 * i), 2.0, 0.5, LocationStatus.CONFIRMED,
                    AppStateBucket.FOREGROUND);
        }
        // Waits for the last round's BSSID, then requires the first round's BSSID to have been
        // uploaded exactly once.
        for (int i = 0; i < 500 && uploadsOf(server, "001122334412") == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, uploadsOf(server, "001122334410"));
        assertEquals(1, uploadsOf(server, "001122334412"));
        assertTrue(uploadsOf(server, "\"deviceSessionId\":\"" + session + "\"") >= 1);

        // Counts are taken before stopping so that awaitMore waits for new arrivals even when
        // earlier tests used the same paths.
        int ends = server.received("/endlocation").size();
        int beacons = server.received("/api/device-session/1/beacons").size();
        uploader.stopSessionUpload();
        TestServer.awaitMore("/endlocation", ends);
        TestServer.awaitMore("/api/device-session/1/beacons", beacons);
        // The end request's body is the form field naming the session id.
        assertEquals("deviceSessionId=" + session, server.received("/endlocation").get(ends));
        String sent = server.received("/api/device-session/1/beacons").get(beacons);
        // Parsing the whole body with skipChildren makes the test fail with a parse error if the
        // beacon upload is not well-formed JSON.
        JsonReader json = new JsonFactory().createParser(new ByteArrayInputStream(sent.getBytes(StandardCharsets.UTF_8)));
        json.nextToken();
        json.skipChildren();
        assertTrue(sent, sent.contains("\"uuid\":\"e2c56db5-dffb-48d2-b060-d0f5a71096e0\""));
        assertTrue(sent, sent.contains("\"rssi\":-65"));
    }

    @Test
    public void anUnacknowledgedUploadIsSentAgain() throws Exception {
        PositioningServer server = TestServer.server();
        NetworkAwareUploader uploader = openSession(server);
        // One upload is refused, so the scan recorded next should arrive twice: the refused
        // attempt and the resend.
        server.refuseUploads(1);
        Thread.sleep(80);
        uploader.recordWifiScan(Collections.singletonList(
                new WifiDetection(new LogRecordTime(1, 2), "00112233aa01", "net", "", 2412, -60, 3L)), at(0), 2.0,
                0.5, LocationStatus.CONFIRMED, AppStateBucket.FOREGROUND);
        // Waits up to 1,500 × 10 ms for the second copy.
        for (int i = 0; i < 1500 && uploadsOf(server, "00112233aa01") < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(2, uploadsOf(server, "00112233aa01"));
        uploader.stopSessionUpload();
    }

    @Test
    public void onlyConfirmedLocationsThatMovedAreBuffered() {
        LocationBuffer buffer = new LocationBuffer();
        // With no minimum interval, only the status and the distance moved decide what is kept.
        buffer.minIntervalMs = 0;
        buffer.addLocation(at(0), 2.0, 0, LocationStatus.UNCONFIRMED, AppStateBucket.FOREGROUND);
        assertEquals(0, buffer.size());
        buffer.addLocation(at(0), 2.0, 0, LocationStatus.CONFIRMED, AppStateBucket.FOREGROUND);
        assertEquals(1, buffer.size());
        // A point about 1 m from the buffered one is dropped, while one about 5 m away is kept.
        buffer.addLocation(at(1), 2.0, 0, LocationStatus.CONFIRMED, AppStateBucket.FOREGROUND);
        assertEquals(1, buffer.size());
        buffer.addLocation(at(5), 2.0, 0, LocationStatus.CONFIRMED, AppStateBucket.FOREGROUND);
        assertEquals(2, buffer.size());
    }
}
