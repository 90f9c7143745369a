/*
 * Posted by scheduleNextScan. It clears scanPending, so setScanInterval no longer reschedules,
 * then requests a scan.
 */
package unnamed;

final class ScanRestartRunnable implements Runnable {
    private WifiScanner scanner;

    ScanRestartRunnable(WifiScanner wifiScanner) {
        super();
        this.scanner = wifiScanner;
    }

    public final void run() {
        this.scanner.scanPending = false;
        this.scanner.startScan();
    }
}
