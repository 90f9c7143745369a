/*
 * Bridges JsonAdapter to a MagnetometerMeasurementCodec that holds the parsed fields, and produces
 * AndroidMagnetometerMeasurement objects. Reads and validation go straight to the codec. build
 * wraps the codec's measurement in a new AndroidMagnetometerMeasurement.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class MagnetometerMeasurementAdapter extends JsonAdapter {

    private MagnetometerMeasurementCodec codec = new MagnetometerMeasurementCodec();

    @Override
    public void validate() throws MissingFieldException {
        codec.validate();
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        return codec.readField(name, reader);
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        // Any Entity other than AndroidMagnetometerMeasurement fails the cast with
        // ClassCastException.
        codec.writeMeasurement(writer, (AndroidMagnetometerMeasurement) value);
    }

    @Override
    public Entity build() {
        return new AndroidMagnetometerMeasurement(codec.createMeasurement());
    }
}
