package unnamed;

import com.dorvofen.location.Coordinate3D;
import java.io.IOException;

/**
 * A Coordinate3D stamped with the time its log record was received; equality and hashing cover both
 * the location and the timestamp.
 */
public class LocationState extends Coordinate3D implements Entity {
    protected LogRecordTime logRecordTime;

    public LocationState(LogRecordTime logRecordTime, Coordinate3D location) {
        super(location);
        this.logRecordTime = logRecordTime;
    }

    public LocationState(LocationState other) {
        super(other);
        this.logRecordTime = other.logRecordTime;
    }

    @Override
    public String toString() {
        return "Location State: logRecordTime=" + this.logRecordTime + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", floorNr=" + this.floor;
    }

    /**
     * Drops the timestamp, giving a fresh Coordinate3D with only latitude, longitude and floor.
     */
    public final Coordinate3D asLocation() {
        return new Coordinate3D(this.latitude, this.longitude, this.floor);
    }

    @Override
    public int hashCode() {
        // Combines the Coordinate3D hash with the timestamp hash; a null timestamp contributes 0,
        // matching the null handling in equals.
        return (super.hashCode() * 31) + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match, so a plain Coordinate3D with the same coordinates never equals a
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
        LocationStateBuilder.writeLocationState(jsonWriter, this);
    }
}
