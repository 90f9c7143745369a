package unnamed;

import android.net.wifi.ScanResult;
import android.os.Build;

import com.dorvofen.location.InvalidValueException;

public final class ScanResultWifiDetection extends WifiDetection {

    public ScanResultWifiDetection(final LogRecordTime logRecordTime, final ScanResult result) throws InvalidValueException {
        // On API levels below 17, -1 stands in for the timestamp.
        super(logRecordTime, result.BSSID, result.SSID, result.capabilities, result.frequency, result.level,
                (Build.VERSION.SDK_INT >= 17 ? result.timestamp : -1L));
    }
}
