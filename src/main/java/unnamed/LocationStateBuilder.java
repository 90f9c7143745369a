/*
 * Gathers latitude, longitude, floor number and a nested log record time from JSON fields one at a
 * time, then assembles them into a LocationState. The writing side emits the same field names.
 * Every field starts null, so a null marks a field not yet read.
 */
package unnamed;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.ParseException;
import java.io.IOException;

public final class LocationStateBuilder extends JsonAdapter {
    private Double latitude = null;
    private Double longitude = null;
    private FloorNr floorNr = null;
    private LogRecordTime logRecordTime = null;

    public LocationStateBuilder() {
    }

    /**
     * Needs latitude and longitude set, since unboxing a null Double throws NullPointerException;
     * floorNr and logRecordTime are passed on as they are, null included.
     */
    public final LocationState build() {
        return new LocationState(this.logRecordTime, new Coordinate3D(this.latitude.doubleValue(), this.longitude.doubleValue(), this.floorNr));
    }

    @Override
    public final void validate() throws MissingFieldException {
        // Checks in a fixed order and reports only the first missing field, e.g. with both
        // latitude and floorNr absent the message names latitude.
        if (this.latitude == null) {
            throw new MissingFieldException("latitude field is missing");
        } else if (this.longitude == null) {
            throw new MissingFieldException("longitude field is missing");
        } else if (this.floorNr == null) {
            throw new MissingFieldException("floorNr field is missing");
        } else if (this.logRecordTime == null) {
            throw new MissingFieldException("logRecordTime field is missing");
        }
    }

    @Override
    public final boolean readField(String name, JsonReader jsonReader) throws ParseException, LocationException, IOException {
        // Returns false for any name it does not handle, leaving it to the caller; logRecordTime
        // is read as a whole nested object by a fresh LogRecordTimeBuilder, while floorNr arrives
        // as a plain int.
        if ("logRecordTime".equals(name)) {
            this.logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(jsonReader);
        } else if ("latitude".equals(name)) {
            this.latitude = jsonReader.getDoubleValue();
        } else if ("longitude".equals(name)) {
            this.longitude = jsonReader.getDoubleValue();
        } else if ("floorNr".equals(name)) {
            this.floorNr = new FloorNr(jsonReader.getIntValue());
        } else {
            return false;
        }
        return true;
    }

    // Writes the nested logRecordTime object, then the plain location fields.
    public static void writeLocationState(JsonWriter jsonWriter, LocationState locationState) throws IOException {
        jsonWriter.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(jsonWriter, locationState.logRecordTime);
        jsonWriter.endObject();
        // Converting to a plain Coordinate3D first matters: calling writeJson on the LocationState
        // itself would come straight back here and recurse without end.
        locationState.asLocation().writeJson(jsonWriter);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Entity entity) throws IOException {
        // Any entity that is not a LocationState fails here with ClassCastException.
        LocationState locationState = (LocationState) entity;
        writeLocationState(jsonWriter, locationState);
    }

    public final Entity buildMessage() {
        return build();
    }
}
