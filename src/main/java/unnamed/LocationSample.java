/*
 * Holds one position sample: time, coordinate, uncertainty, heading, a sample index, a power mode
 * and the Wi-Fi detections seen with it. The public constructors either take a power mode directly
 * or derive it from an app state label, and either take a Wi-Fi list or start with an empty one.
 * equals and hashCode compare all seven fields by value.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import java.util.ArrayList;
import java.util.List;

public final class LocationSample implements Entity
{
    Long timestamp;
    Coordinate3D location;
    Double uncertaintyRadius;
    Double heading;
    Integer sampleIndex;
    ScanPriority sensorPowerMode;
    List<WifiDetection> wifiScans;

    private LocationSample(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final Integer sampleIndex, final ScanPriority sensorPowerMode) {
        super();
        // Starts with an empty list so samples built without Wi-Fi data hold no null; the list
        // constructor then replaces it.
        this.wifiScans = new ArrayList<WifiDetection>();
        this.timestamp = timestamp;
        this.location = location;
        this.uncertaintyRadius = uncertaintyRadius;
        this.heading = heading;
        this.sampleIndex = sampleIndex;
        this.sensorPowerMode = sensorPowerMode;
    }

    public LocationSample(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final Integer sampleIndex, final ScanPriority scanPriority, final List<WifiDetection> wifiScans) {
        this(timestamp, location, uncertaintyRadius, heading, sampleIndex, scanPriority);
        // Keeps the caller's list as given, so it may be null and later changes to that list show
        // in this sample.
        this.wifiScans = wifiScans;
    }

    public LocationSample(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final Integer sampleIndex, final AppStateBucket appStateBucket) {
        // The app state label is matched to a power mode without regard to case.
        this(timestamp, location, uncertaintyRadius, heading, sampleIndex, ScanPriority.fromLabelIgnoreCase(appStateBucket.label));
    }

    public LocationSample(final Long timestamp, final Coordinate3D location, final Double uncertaintyRadius, final Double heading, final Integer sampleIndex, final AppStateBucket appStateBucket, final List<WifiDetection> list) {
        this(timestamp, location, uncertaintyRadius, heading, sampleIndex, ScanPriority.fromLabelIgnoreCase(appStateBucket.label), list);
    }

    @Override
    public final int hashCode() {
        return (31 * (31 * (31 * (31 * (31 * (31 * (31 + ((this.timestamp == null) ? 0 : this.timestamp.hashCode())) + ((this.heading == null) ? 0 : this.heading.hashCode())) + ((this.location == null) ? 0 : this.location.hashCode())) + ((this.sensorPowerMode == null) ? 0 : this.sensorPowerMode.hashCode())) + ((this.sampleIndex == null) ? 0 : this.sampleIndex.hashCode())) + ((this.uncertaintyRadius == null) ? 0 : this.uncertaintyRadius.hashCode())) + ((this.wifiScans == null) ? 0 : this.wifiScans.hashCode()));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final LocationSample locationSample = (LocationSample)o;
        if (this.timestamp == null) {
            if (locationSample.timestamp != null) {
                return false;
            }
        }
        else if (!this.timestamp.equals(locationSample.timestamp)) {
            return false;
        }
        if (this.heading == null) {
            if (locationSample.heading != null) {
                return false;
            }
        }
        else if (!this.heading.equals(locationSample.heading)) {
            return false;
        }
        if (this.location == null) {
            if (locationSample.location != null) {
                return false;
            }
        }
        else if (!this.location.equals(locationSample.location)) {
            return false;
        }
        // Power mode is compared by reference, as in LocationRecord.
        if (this.sensorPowerMode != locationSample.sensorPowerMode) {
            return false;
        }
        if (this.sampleIndex == null) {
            if (locationSample.sampleIndex != null) {
                return false;
            }
        }
        else if (!this.sampleIndex.equals(locationSample.sampleIndex)) {
            return false;
        }
        if (this.uncertaintyRadius == null) {
            if (locationSample.uncertaintyRadius != null) {
                return false;
            }
        }
        else if (!this.uncertaintyRadius.equals(locationSample.uncertaintyRadius)) {
            return false;
        }
        if (this.wifiScans == null) {
            if (locationSample.wifiScans != null) {
                return false;
            }
        }
        else if (!this.wifiScans.equals(locationSample.wifiScans)) {
            return false;
        }
        return true;
    }
}
