package unnamed;

import android.net.wifi.ScanResult;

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

    public static ScanResult scanResult(String bssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = "net";
        result.capabilities = "[WPA2]";
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    /** Back to the default settings and an open stand-in, still pointed at it. */
    public static void reset() {
        NavigationSettings.getInstance().applyDefaults();
        TestServer.server().authToken = "";
    }

}
