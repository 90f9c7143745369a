/*
 * Holds one beacon observation: when and where it was taken, the beacon, its signal strength and
 * power mode, and optional voltage, temperature and firmware version. BeaconDataMessage serializes
 * it and LocationCollector creates it from live scans. equals and hashCode cover all ten fields,
 * so records compare by value.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;

public final class LocationRecord implements Entity
{
    Long timestamp;
    Coordinate3D location;
    Double uncertaintyRadius;
    Double heading;
    BeaconId beaconId;
    ScanPriority sensorPowerMode;
    Double rssi;
    Double voltage;
    Double temperature;
    /**
     * Stored as a signed byte, so the version ranges from -128 to 127.
     */
    Byte firmwareVersion;

    public LocationRecord(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final BeaconId beaconId, final ScanPriority sensorPowerMode, final Double rssi, final Double voltage, final Double temperature, final Byte firmwareVersion) {
        super();
        this.timestamp = timestamp;
        this.location = location;
        this.uncertaintyRadius = uncertaintyRadius;
        this.heading = heading;
        this.beaconId = beaconId;
        this.sensorPowerMode = sensorPowerMode;
        this.rssi = rssi;
        this.voltage = voltage;
        this.temperature = temperature;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Builds a record from a live scan: the app state label is mapped to a power mode without
     * regard to case, and voltage, temperature and firmware version stay null.
     */
    public LocationRecord(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final BeaconId beaconId, final AppStateBucket appStateBucket, final Double rssi) {
        this(timestamp, location, uncertaintyRadius, heading, beaconId, ScanPriority.fromLabelIgnoreCase(appStateBucket.label), rssi, null, null, null);
    }

    @Override
    public final int hashCode() {
        return (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 + ((this.beaconId == null) ? 0 : this.beaconId.hashCode())) + ((this.timestamp == null) ? 0 : this.timestamp.hashCode())) + ((this.heading == null) ? 0 : this.heading.hashCode())) + ((this.location == null) ? 0 : this.location.hashCode())) + ((this.firmwareVersion == null) ? 0 : this.firmwareVersion.hashCode())) + ((this.rssi == null) ? 0 : this.rssi.hashCode())) + ((this.sensorPowerMode == null) ? 0 : this.sensorPowerMode.hashCode())) + ((this.temperature == null) ? 0 : this.temperature.hashCode())) + ((this.uncertaintyRadius == null) ? 0 : this.uncertaintyRadius.hashCode())) + ((this.voltage == null) ? 0 : this.voltage.hashCode()));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requiring the exact same class rejects any object that is not a LocationRecord.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final LocationRecord locationRecord = (LocationRecord)o;
        if (this.beaconId == null) {
            if (locationRecord.beaconId != null) {
                return false;
            }
        }
        else if (!this.beaconId.equals(locationRecord.beaconId)) {
            return false;
        }
        if (this.timestamp == null) {
            if (locationRecord.timestamp != null) {
                return false;
            }
        }
        else if (!this.timestamp.equals(locationRecord.timestamp)) {
            return false;
        }
        if (this.heading == null) {
            if (locationRecord.heading != null) {
                return false;
            }
        }
        else if (!this.heading.equals(locationRecord.heading)) {
            return false;
        }
        if (this.location == null) {
            if (locationRecord.location != null) {
                return false;
            }
        }
        else if (!this.location.equals(locationRecord.location)) {
            return false;
        }
        if (this.firmwareVersion == null) {
            if (locationRecord.firmwareVersion != null) {
                return false;
            }
        }
        else if (!this.firmwareVersion.equals(locationRecord.firmwareVersion)) {
            return false;
        }
        if (this.rssi == null) {
            if (locationRecord.rssi != null) {
                return false;
            }
        }
        else if (!this.rssi.equals(locationRecord.rssi)) {
            return false;
        }
        // Power mode is compared by reference rather than through equals.
        if (this.sensorPowerMode != locationRecord.sensorPowerMode) {
            return false;
        }
        if (this.temperature == null) {
            if (locationRecord.temperature != null) {
                return false;
            }
        }
        else if (!this.temperature.equals(locationRecord.temperature)) {
            return false;
        }
        if (this.uncertaintyRadius == null) {
            if (locationRecord.uncertaintyRadius != null) {
                return false;
            }
        }
        else if (!this.uncertaintyRadius.equals(locationRecord.uncertaintyRadius)) {
            return false;
        }
        if (this.voltage == null) {
            if (locationRecord.voltage != null) {
                return false;
            }
        }
        else if (!this.voltage.equals(locationRecord.voltage)) {
            return false;
        }
        return true;
    }
}
