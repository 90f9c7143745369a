/*
 * Handles a scan-results broadcast by turning the current results into detections that share one
 * LogRecordTime. It submits them as a WifiScan to the tracking controller and, when enabled, to
 * batch listeners. It then schedules the next scan, so each broadcast keeps the scan loop running.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {
    private WifiScanner scanner;

    WifiScanReceiver(WifiScanner wifiScanner) {
        super();
        this.scanner = wifiScanner;
    }

    public final void onReceive(Context context, Intent intent) {
        LogRecordTime logRecord = new LogRecordTime();
        WifiScanner scanner = this.scanner;
        List results = scanner.wifiManager.getScanResults();
        WifiScanner scanner2 = this.scanner;
        WifiInfo connectionInfo = scanner2.wifiManager.getConnectionInfo();
        WifiScanner scanner3 = this.scanner;
        TrackingController logger = scanner3.logger;
        connectionInfo.toString();
        logger.checkMode();
        ArrayList arrayList = new ArrayList();
        Iterator it = results.iterator();
        while (it.hasNext()) {
            ScanResult scanResult = (ScanResult) it.next();
            WifiScanner scanner4 = this.scanner;
            NavigationSettings settings = scanner4.settings;
            // Changes the ScanResult level in place before conversion; with level -70 and an
            // offset of 5, the detection sees -65.
            scanResult.level += settings.wifiLevelOffset;
            try {
                ScanResultWifiDetection detection = new ScanResultWifiDetection(logRecord, scanResult);
                arrayList.add(detection);
            } catch (LocationException exception) {
                exception.printStackTrace();
            }
        }
        WifiScan wifiScan = new WifiScan(logRecord, arrayList);
        WifiScanner scanner5 = this.scanner;
        scanner5.logger.submit(wifiScan);
        WifiScanner scanner6 = this.scanner;
        if (scanner6.notifyListeners) {
            BatchListenerRegistry.notifyBatch(arrayList);
        }
        WifiScanner scanner7 = this.scanner;
        // Runs before lastScanTime is set; the delay it computes is measured from lastScanNanos,
        // which was stamped when the scan was requested.
        scanner7.scheduleNextScan();
        WifiScanner scanner8 = this.scanner;
        scanner8.lastScanTime = logRecord.receiveTimeNs;
    }
}
