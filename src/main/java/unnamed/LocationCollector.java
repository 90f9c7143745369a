/*
 * Keeps, for each beacon, the strongest reading seen while the position is confirmed, and stamps
 * it with the current position, heading and power mode. recordScans and getRecords are
 * synchronized on the collector, so scans can be recorded while another thread takes a snapshot.
 */
package unnamed;

import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.Coordinate3D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationCollector
{
    private NavigationSettings config;
    /**
     * Holds one record per beacon; a stronger reading replaces the stored one.
     */
    private Map<BeaconId, LocationRecord> records;

    public LocationCollector() {
        this.config = NavigationSettings.getInstance();
        this.records = new HashMap<BeaconId, LocationRecord>();
    }

    public final synchronized void recordScans(final List<? extends LocationMeasurement> list, final Coordinate3D location, final double uncertaintyRadius, final double heading, final LocationStatus state, final AppStateBucket appStateBucket) {
        // One timestamp is taken per call, so every record made in this call shares it.
        final long now = MathUtil.utcTimeMillis();
        // Readings are discarded unless the status is CONFIRMED or the shared settings force
        // uploads.
        if (!state.equals(LocationStatus.CONFIRMED) && !this.config.forceDBUploads) {
            return;
        }
        for (final LocationMeasurement locationMeasurement : list) {
            // Keep only the strongest reading seen per beacon
            final boolean isStronger = locationMeasurement.getSource() instanceof BeaconId && (this.records.get(locationMeasurement.getSource()) == null || this.records.get(locationMeasurement.getSource()).rssi < locationMeasurement.getRssi());
            // Sources that are not a BeaconId are skipped. A higher rssi wins, for example a
            // stored -70 is replaced by -65, while an equal reading keeps the earlier record.
            if (isStronger) {
                final LocationRecord locationRecord = new LocationRecord(now, location, uncertaintyRadius, heading, (BeaconId)locationMeasurement.getSource(), appStateBucket, locationMeasurement.getRssi());
                this.records.put((BeaconId)locationMeasurement.getSource(), locationRecord);
            }
        }
    }

    public final synchronized List<LocationRecord> getRecords() {
        // Returns a copy of the values, so callers can iterate it while further scans are
        // recorded.
        return new ArrayList<LocationRecord>(this.records.values());
    }
}
