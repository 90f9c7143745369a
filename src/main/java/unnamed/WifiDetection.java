/*
 * Represents one Wi-Fi access point seen in a scan and answers the shared LocationMeasurement
 * accessors from it. The public constructor turns the BSSID text into a WifiGenericId, which may
 * throw LocationException. The private constructor passes that id with the frequency to
 * WifiId.forFrequency before storing it. Fields are package-private so WifiDetectionAdapter can
 * read them when writing JSON.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public class WifiDetection implements LocationMeasurement, Entity {
    LogRecordTime logRecordTime;
    WifiId bssid;
    String ssid;
    String capabilities;
    int frequency;
    int level;
    /**
     * getTimestamp returns the arrival time instead of this value; it is carried into toString,
     * equals, hashCode and JSON output.
     */
    Long timestamp;

    public WifiDetection(final LogRecordTime logRecordTime, final String bssid, final String ssid, final String capabilities,
            final int frequency, final int level, final Long timestamp) throws LocationException {
        this(logRecordTime, new WifiGenericId(bssid), ssid, capabilities, frequency, level, timestamp);
    }

    private WifiDetection(final LogRecordTime logRecordTime, final WifiId bssid, final String ssid, final String capabilities,
                  final int frequency, final int level, final Long timestamp) {
        this.logRecordTime = logRecordTime;
        // The id is stored as forFrequency returns it, so getSource and getCapabilities see that
        // result rather than the id built from the text.
        this.bssid = WifiId.forFrequency(bssid, frequency);
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.frequency = frequency;
        this.level = level;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean isIos() {
        // Compares ANDROID with IOS; no field affects the result.
        return OsType.ANDROID.equals(OsType.IOS);
    }

    @Override
    public final boolean isAndroid() {
        // Compares ANDROID with itself, so it reports true for every instance.
        return OsType.ANDROID.equals(OsType.ANDROID);
    }

    @Override
    public final BeaconType getCapabilities() {
        return bssid.getType();
    }

    @Override
    public final LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    @Deprecated
    @Override
    public final Long getTimestamp() {
        // Reads logRecordTime.receiveTimeNs, not the timestamp field; a null logRecordTime throws
        // NullPointerException.
        return logRecordTime.receiveTimeNs;
    }

    @Override
    public final Integer getFrequency() {
        return frequency;
    }

    @Override
    public final QuantityIdentifier getSource() {
        return bssid;
    }

    @Override
    public final Double getRssi() {
        // Widens the integer level, so a level of -70 is reported as -70.0.
        return (double) level;
    }

    @Override
    public String toString() {
        return "WifiDetection [logRecordTime=" + logRecordTime + ", bssid=" + bssid + ", ssid=" + ssid + ", capabilities="
                + capabilities + ", frequency=" + frequency + ", level=" + level + ", timestamp=" + timestamp + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same seven fields as equals, so equal detections hash alike.
        result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
        result = prime * result + ((capabilities == null) ? 0 : capabilities.hashCode());
        result = prime * result + frequency;
        result = prime * result + level;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
        result = prime * result + ((timestamp == null) ? 0 : timestamp.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison means a ScanResultWifiDetection never equals a plain
        // WifiDetection with identical fields.
        if (getClass() != obj.getClass())
            return false;
        final WifiDetection other = (WifiDetection) obj;
        if (bssid == null) {
            if (other.bssid != null)
                return false;
        } else if (!bssid.equals(other.bssid))
            return false;
        if (capabilities == null) {
            if (other.capabilities != null)
                return false;
        } else if (!capabilities.equals(other.capabilities))
            return false;
        if (frequency != other.frequency)
            return false;
        if (level != other.level)
            return false;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        if (ssid == null) {
            if (other.ssid != null)
                return false;
        } else if (!ssid.equals(other.ssid))
            return false;
        if (timestamp == null) {
            if (other.timestamp != null)
                return false;
        } else if (!timestamp.equals(other.timestamp))
            return false;
        return true;
    }
}
