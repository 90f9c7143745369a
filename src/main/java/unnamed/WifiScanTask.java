/*
 * Watchdog run every five seconds by WifiScanner's timer. When no scan has been requested for the
 * scan interval plus five seconds, it requests one and counts the stall; otherwise it resets the
 * count.
 */
package unnamed;

import java.util.TimerTask;

public final class WifiScanTask extends TimerTask {
    private WifiScanner scanner;

    public WifiScanTask(WifiScanner wifiScanner) {
        super();
        this.scanner = wifiScanner;
    }

    public final void run() {
        long now = System.nanoTime();
        long threshold = this.scanner.scanIntervalMs + 5000;
        // The threshold is in milliseconds and is scaled to nanoseconds; a 10000 ms interval means
        // a stall is more than 15 s.
        if (now - scanner.lastScanNanos > threshold * 1E06) {
            scanner.startScan();
            if (scanner.failureCount >= 3) {
                if (!scanner.scanFallbackActive
                        && scanner.notifyListeners) {
                    BatchListenerRegistry.touchListeners();
                    this.scanner.scanFallbackActive = true;
                }
            }
            this.scanner.failureCount++;
        } else {
            scanner.failureCount = 0;
        }
    }
}
