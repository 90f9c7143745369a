/*
 * Exercises scanning under Robolectric. Scan results set on the shadow WifiManager travel through
 * ScanController to the batch listeners. AppStateBucket.selectBucket picks a bucket from two
 * timestamps. A Bluetooth LE advertisement given to BleScanner's callback reaches the scan
 * listeners only after the main looper has run past the window. The listener registries are
 * static, so stop removes this test's listeners and stops the controller and its Wi-Fi scanner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanningTest {
    private final List<List<WifiDetection>> batches = new ArrayList<List<WifiDetection>>();
    private final List<LocationMeasurement> scanned = new ArrayList<LocationMeasurement>();
    /**
     * Stores a copy of each batch, so later changes to the list passed in do not alter what the
     * test inspects.
     */
    private final BatchListener batchListener = detections -> batches.add(new ArrayList<WifiDetection>(detections));
    private final ScanListener scanListener = measurements -> scanned.addAll(measurements);
    private ScanController controller;

    @After
    public void stop() {
        BatchListenerRegistry.removeListener(batchListener);
        ScanListenerRegistry.removeListener(scanListener);
        if (controller != null) {
            controller.stop();
            controller.wifiScanner.stop();
        }
    }

    /**
     * Builds a scan result with a fixed SSID, capabilities and timestamp; only BSSID, level and
     * frequency vary between calls.
     */
    private static ScanResult result(String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "net";
        result.capabilities = "[WPA2]";
        result.level = level;
        result.frequency = frequency;
        result.timestamp = 7;
        return result;
    }

    @Test
    public void wifiScanResultsReachTheBatchListenersAndTheNextScanIsAskedFor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(result("00:11:22:33:44:55", -60, 2412),
                result("66:77:88:99:aa:bb", -70, 5180)));
        BatchListenerRegistry.addListener(batchListener);

        controller = new ScanController(context);
        controller.start(false);
        // Runs the queued main-looper work so the first scan's results are delivered before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, batches.size());
        List<WifiDetection> detections = batches.get(0);
        assertEquals(2, detections.size());
        // The 2412 MHz result becomes a 2.4 GHz id and the 5180 MHz one a 5 GHz id, each with the
        // colons removed from the BSSID; the order of the scan results is kept.
        assertEquals(new Wifi2p4GHzId("001122334455"), detections.get(0).bssid);
        assertEquals(-60, detections.get(0).level);
        assertEquals(new Wifi5GHzId("66778899aabb"), detections.get(1).bssid);
        assertEquals(-70, detections.get(1).level);

        // Advancing the looper clock 700 ms lets the next scan request run, and it delivers the
        // same results as a second batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, batches.size());
    }

    @Test
    public void theBucketFallsBackAsTheLastNetworkAndListenerTimesAge() {
        long now = System.currentTimeMillis();
        // With both times 10 s old the bucket is BACKGROUND_HIGH. A first argument 120 s old, or a
        // second one 7,200 s old, drops it to BACKGROUND_LOW. A first argument 600 s old gives
        // BACKGROUND_SLEEP.
        assertEquals(AppStateBucket.BACKGROUND_HIGH, AppStateBucket.selectBucket(now - 10000, now - 10000));
        assertEquals(AppStateBucket.BACKGROUND_LOW, AppStateBucket.selectBucket(now - 120000, now - 10000));
        assertEquals(AppStateBucket.BACKGROUND_LOW, AppStateBucket.selectBucket(now - 10000, now - 7200000));
        assertEquals(AppStateBucket.BACKGROUND_SLEEP, AppStateBucket.selectBucket(now - 600000, now - 10000));
    }

    @Test
    public void anIbeaconAdvertisementReachesTheScanListenersAtTheEndOfTheWindow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        ScanListenerRegistry.addListener(scanListener);
        BleScanner scanner = new BleScanner(context);
        scanner.start();

        byte[] adv = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xe2, (byte) 0xc5, 0x6d, (byte) 0xb5, (byte) 0xdf, (byte) 0xfb, 0x48, (byte) 0xd2,
                (byte) 0xb0, 0x60, (byte) 0xd0, (byte) 0xf5, (byte) 0xa7, 0x10, (byte) 0x96, (byte) 0xe0,
                0x00, 0x05, 0x01, 0x00, (byte) 0xc5};
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The advertisement is handed straight to the scanner's callback with an RSSI of -67.
        scanner.scanCallback.onLeScan(device, -67, adv);
        // Waits up to 100 × 10 ms for the scanner to record the beacon. The assert after the loop
        // shows that recording it does not yet notify the scan listeners.
        for (int i = 0; i < 100 && scanner.beacons.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(scanned.isEmpty());

        // Advancing the main looper 1,300 ms ends the collection window, and the beacon is then
        // reported as one measurement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        scanner.stop();
        assertEquals(1, scanned.size());
        AndroidIbeaconMeasurement beacon = (AndroidIbeaconMeasurement) scanned.get(0);
        // The beacon id is parsed from the advertisement bytes, while the RSSI comes from the
        // callback argument.
        assertEquals(new BeaconId("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 5, 256), beacon.beaconId);
        assertEquals(-67, beacon.rssi, 0);
    }
}
