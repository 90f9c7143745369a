/*
 * Reads and validates accelerometer JSON through a wrapped AccelerometerMeasurementBuilder and
 * wraps the built result as an IosAccelerometerMeasurement, so the iOS variant shares the plain
 * accelerometer's field names.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class IosAccelerometerBuilder extends JsonAdapter {
    private AccelerometerMeasurementBuilder builder = new AccelerometerMeasurementBuilder();
    
    @Override
    public final void validate() throws MissingFieldException {
        builder.validate();
    }
    
    @Override
    public final boolean readField(String fieldName, JsonReader reader) throws ParseException, LocationException, IOException {
        return builder.readField(fieldName, reader);
    }
    
    @Override
    public final void write(JsonWriter writer, Entity e) throws IOException {
        IosAccelerometerMeasurement m = (IosAccelerometerMeasurement) e;
        AccelerometerMeasurementBuilder.write(writer, m);
    }
    
    @Override
    public final Entity build() {
        // Each call builds from the state accumulated in the single wrapped builder, which this
        // adapter never resets.
        return new IosAccelerometerMeasurement(builder.build());
    }
}
