/*
 * Builds a WifiDetection straight from an Android ScanResult, copying its BSSID, SSID,
 * capabilities, frequency and level.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import android.net.wifi.ScanResult;
import android.os.Build;

public final class ScanResultWifiDetection extends WifiDetection {

    public ScanResultWifiDetection(final LogRecordTime logRecordTime, final ScanResult result) throws LocationException {
        // ScanResult.timestamp exists from API level 17, so earlier devices get -1 instead.
        super(logRecordTime, result.BSSID, result.SSID, result.capabilities, result.frequency, result.level,
                (Build.VERSION.SDK_INT >= 17 ? result.timestamp : -1L));
    }
}
