/*
 * Groups the WifiDetection entries from one Wi-Fi scan with the time the scan was logged. The list
 * is kept as the reference passed in, so later changes to it show in this object, in its equals
 * and in its JSON. WifiScanAdapter reads both package-private fields to write the scan.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class WifiScan implements AndroidMeasurement {
    LogRecordTime logRecordTime;

    final List<WifiDetection> wifiMeasurements;

    public WifiScan(final LogRecordTime logRecordTime, final List<WifiDetection> wifiMeasurements) {
        this.wifiMeasurements = wifiMeasurements;
        this.logRecordTime = logRecordTime;
    }

    private static LogRecordType type = LogRecordType.ANDROID_WIFI_SCAN;

    @Override
    public LogRecordType getLogRecordType() {
        return type;
    }

    @Override
    public void writeJson(final JsonWriter writer) throws IOException {
        new WifiScanAdapter().writeMeasurement(writer, this);
    }

    @Override
    public String toString() {
        return "WifiScan [logRecordTime=" + logRecordTime + ", wifiMeasurements=" + wifiMeasurements + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        // List hashing runs over each detection in order, so element order counts for hashCode as
        // it does for equals.
        result = prime * result + ((wifiMeasurements == null) ? 0 : wifiMeasurements.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final WifiScan other = (WifiScan) obj;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        if (wifiMeasurements == null) {
            if (other.wifiMeasurements != null)
                return false;
        } else if (!wifiMeasurements.equals(other.wifiMeasurements))
            return false;
        return true;
    }
}
