/*
 * Holds one BLE signal reading (arrival time, beacon name and RSSI) and exposes it through the
 * shared measurement accessors. The beacon type comes from the BeaconName, not from the stored
 * capabilities text. The timestamp accessor reads the arrival time's receive time. JSON output
 * goes through IosGenericBleMeasurementAdapter, which reads the package-private fields directly.
 */
package unnamed;

import java.io.IOException;

public final class IosGenericBleMeasurement implements AndroidMeasurement, LocationMeasurement {

    LogRecordTime logRecordTime;

    BeaconName id;

    double rssi;

    /**
     * Every instance gets the same text, so in equals and hashCode it never separates two
     * readings.
     */
    private String capabilities = "[BLE]";

    public IosGenericBleMeasurement(final LogRecordTime logRecordTime, final BeaconName id, final double rssi) {
        this.logRecordTime = logRecordTime;
        this.id = id;
        this.rssi = rssi;
    }

    @Override
    public boolean isIos() {
        // Compares IOS with itself, so it reports true for every instance.
        return OsType.IOS.equals(OsType.IOS);
    }

    @Override
    public boolean isAndroid() {
        // Compares the fixed IOS constant with ANDROID; no field affects the result.
        return OsType.IOS.equals(OsType.ANDROID);
    }

    @Override
    public BeaconType getCapabilities() {
        return id.getType();
    }

    static private LogRecordType type = LogRecordType.IOS_GENERIC_BLE;

    @Override
    public LogRecordType getLogRecordType() {
        return type;
    }

    @Override
    public LogRecordTime getLogRecordTime() {
        return logRecordTime;
    }

    @Override
    public Double getRssi() {
        return rssi;
    }

    @Deprecated
    @Override
    public Long getTimestamp() {
        // Reads the receive time of logRecordTime, so a null logRecordTime throws
        // NullPointerException here.
        return logRecordTime.receiveTimeNs;
    }

    @Override
    public QuantityIdentifier getSource() {
        return id;
    }

    @Override
    public Integer getFrequency() {
        // Always -1; the class keeps no frequency.
        return -1;
    }

    @Override
    public String toString() {
        return "IosGenericBleMeasurement [logRecordTime=" + logRecordTime + ", id=" + id + ", rssi=" + rssi + ", capabilities="
                + capabilities + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((capabilities == null) ? 0 : capabilities.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        long temp;
        // Folds the 64 bits of rssi into an int the way Double.hashCode does, matching the
        // bit-level comparison in equals.
        temp = Double.doubleToLongBits(rssi);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        final IosGenericBleMeasurement other = (IosGenericBleMeasurement) obj;
        if (capabilities == null) {
            if (other.capabilities != null)
                return false;
        } else if (!capabilities.equals(other.capabilities))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        // Compares raw bits rather than using ==, so two NaN readings count as equal while 0.0 and
        // -0.0 do not.
        if (Double.doubleToLongBits(rssi) != Double.doubleToLongBits(other.rssi))
            return false;
        return true;
    }

    @Override
    public void writeJson(final JsonWriter writer) throws IOException {
        new IosGenericBleMeasurementAdapter().writeMeasurement(writer, this);
    }
}
