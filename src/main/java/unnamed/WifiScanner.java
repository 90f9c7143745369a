/*
 * Drives repeated Wi-Fi scans. start registers WifiScanReceiver, takes a scan-only Wi-Fi lock and
 * starts a five-second WifiScanTask watchdog, then requests the first scan. Each results broadcast
 * calls scheduleNextScan, which posts a ScanRestartRunnable that requests the next scan. stop
 * undoes the registration, the timer and the lock, and can re-enable saved networks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;
import java.util.Timer;

public final class WifiScanner {
    public WifiManager wifiManager;

    public WifiManager.WifiLock wifiLock = null;
    public Context context;

    public Timer timer;
    // consecutive timer checks that found scanning stalled
    int failureCount = 0;

    // set after three consecutive stalled checks while listeners are notified
    public boolean scanFallbackActive = false;

    long lastScanTime = 0;
    long lastScanNanos = 0;
    public List<WifiConfiguration> savedNetworks;
    TrackingController logger = TrackingController.getInstance();
    NavigationSettings settings = NavigationSettings.getInstance();
    /**
     * Bound to the Looper of the thread that constructs this object, so scan restarts run on that
     * thread.
     */
    private Handler handler = new Handler();
    long scanIntervalMs = 0;
    boolean scanPending = false;
    private int skipCount = 0;
    private int skipReset = 0;
    public boolean started = false;
    public boolean notifyListeners = false;
    public boolean reconnectOnStop = false;
    public BroadcastReceiver scanReceiver = new WifiScanReceiver(this);


    public WifiScanner(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.wifiManager = wifiManager;
        this.context = context;
    }

    /**
     * Registers for the scan results, holds a Wi-Fi lock, starts the watchdog and asks for the
     * first scan. Does nothing when already started.
     */
    public final void start() {
        if (started) return;
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (wifiLock == null) {
            // Created once and reused across start and stop cycles.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiScanner");
        }
        wifiLock.acquire();
        timer = new Timer();
        // The first watchdog check runs five seconds after start, then every five seconds after
        // that.
        timer.schedule(new WifiScanTask(this), 5000, 5000);
        notifyListeners = true;
        started = true;
        startScan();
    }

    public final void stop() {
        if (!started) return;
        context.unregisterReceiver(scanReceiver);

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (reconnectOnStop
                && savedNetworks != null) {
            int i = 0;
            while (i < savedNetworks.size()) {
                // Passing false keeps other networks enabled; every saved network is re-enabled
                // before one reconnect.
                wifiManager.enableNetwork(savedNetworks.get(i).networkId, false);
                i++;
            }
            wifiManager.reconnect();
        }

        if (wifiLock != null
                && wifiLock.isHeld()) {
            wifiLock.release();
        }
        started = false;
    }

    public void startScan() {
        boolean result = wifiManager.startScan();
        logger.checkMode();
        // Stamped whether or not the request succeeded; the watchdog and scheduleNextScan both
        // measure from this time.
        lastScanNanos = System.nanoTime();
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager  = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null)
            return wifiManager.isWifiEnabled();
        else
            return false;
    }

    /**
     * Pending skips are used first, each with zero delay. Otherwise the wait lasts until at least
     * 600 ms and at least scanIntervalMs have passed since the last request. Example: an interval
     * of 2000 with 500 ms elapsed gives max(100, 0), then max(1500, 100), so 1500 ms.
     */
    void scheduleNextScan() {
        long delay;
        if (skipCount > 0) {
            delay = 0;
            skipCount--;
        } else {
            // Refills the skip budget. With skips set to 2, the first two calls run at once, the
            // third waits and refills, and the pattern repeats.
            skipCount = skipReset;
            long now = System.nanoTime();
            long floor = lastScanTime;
            int pace = (int) ((now - lastScanNanos) / 1E06);
            delay = Math.max(600L - pace, 0L);
            delay = Math.max(scanIntervalMs - pace, delay);
        }
        scanPending = true;
        handler.postDelayed(new ScanRestartRunnable(this), delay);
    }

    public final void setScanInterval(long interval, int skips) {
        scanIntervalMs = interval;
        skipCount = skips;
        skipReset = skips;

        // Only a queued restart is replaced: removeCallbacksAndMessages(null) clears this handler,
        // which holds only restarts posted here, and the reschedule uses the new values.
        if (scanPending) {
            handler.removeCallbacksAndMessages(null);
            scheduleNextScan();
        }
    }
}
