package unnamed;

import com.dorvofen.location.Location;
import java.io.IOException;

/**
 * A Location stamped with the time its log record was received; equality and hashing cover both
 * the location and the timestamp.
 */
public class LocationState extends Location implements Entity {
    protected LogRecordTime logRecordTime;

    public LocationState(LogRecordTime logRecordTime, Location location) {
        super(location);
        this.logRecordTime = logRecordTime;
    }

    public LocationState(LocationState other) {
        super(other);
        this.logRecordTime = other.logRecordTime;
    }

    @Override
    public String toString() {
        return "Location State: logRecordTime=" + this.logRecordTime + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", floorNr=" + this.floorNr;
    }

    /**
     * Drops the timestamp, giving a fresh Location with only latitude, longitude and floor.
     */
    public final Location asLocation() {
        return new Location(this.latitude, this.longitude, this.floorNr);
    }

    @Override
    public int hashCode() {
        // Combines the Location hash with the timestamp hash; a null timestamp contributes 0,
        // matching the null handling in equals.
        int i = (super.hashCode() * 31) + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match, so a plain Location with the same coordinates never equals a
        // LocationState.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocationState other = (LocationState) obj;
        if (this.logRecordTime == null) {
            if (other.logRecordTime != null) {
                return false;
            }
        } else if (!this.logRecordTime.equals(other.logRecordTime)) {
            return false;
        }
        return true;
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        new LocationStateBuilder();
        LocationStateBuilder.writeLocationState(jsonWriter, this);
    }
}
