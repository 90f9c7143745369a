package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import standin.PositioningServer;

/**
 * What the service tests share with the engine and upload tests of this package.
 */
public final class ServiceTestSupport {
    private ServiceTestSupport() {
    }

    public static PositioningServer server() {
        return TestServer.server();
    }

    public static String threeSourceMap() {
        return ThreadedNavFilterTest.threeSourceJson();
    }

    /**
     * Frequency 2412 MHz is channel 1 of the 2.4 GHz band. The SSID and capabilities are the same
     * for every result.
     */
    public static ScanResult scanResult(String bssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "net";
        result.capabilities = "[WPA2]";
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    /** Wi-Fi on, its last scan hearing the three access points of {@link #threeSourceMap()}. */
    public static void hearThreeSources(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // These BSSIDs are the map's source ids with colons. At -47, -52 and -83 dBm, each is
        // within 2 dB of its source's first level (-45, -50, -85) and far from its third level
        // (-85, -84, -45).
        Shadows.shadowOf(wifi).setScanResults(Arrays.asList(scanResult("00:11:22:33:44:55", -47),
                scanResult("00:11:22:33:44:66", -52), scanResult("00:11:22:33:44:77", -83)));
    }

    /** Lets the engine's threads and the main looper run until done, for at most so many seconds. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // There are seconds × 20 rounds of 50 ms sleep, so 5 seconds gives 100 rounds. Each round
        // advances the main looper by 100 ms, twice the time slept. The loop returns silently on
        // timeout, so the caller must check done itself.
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A listener that keeps what it is told: copies of the locations and the failures' codes. */
    public static class Recorder implements PwLocationListener {
        public final List<Location> locations = new ArrayList<Location>();
        public final List<Integer> failures = new ArrayList<Integer>();

        @Override
        public void onLocationChanged(Location location) {
            // The listener keeps a copy, so a later change to the passed object does not alter
            // what was recorded.
            locations.add(new Location(location));
        }

        @Override
        public void onLocationUpdateFailed(PwLocationUpdateResult result) {
            failures.add(result.getErrorCode());
        }
    }

    /** Back to the default settings and an open stand-in, still pointed at it. */
    public static void reset() {
        NavigationSettings.getInstance().applyDefaults();
        // The shared server keeps running and keeps the same address, because every test in this
        // class loader uses it.
        TestServer.server().authToken = "";
    }

}
