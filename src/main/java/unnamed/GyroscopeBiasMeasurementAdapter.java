/*
 * Connects GyroBiasEstimateCodec to the JsonAdapter protocol for GyroscopeBiasMeasurement.
 * Reading, validation and writing all go to one codec instance that holds the parsed fields, and
 * build wraps the codec's estimate in a new measurement.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class GyroscopeBiasMeasurementAdapter extends JsonAdapter {

    private GyroBiasEstimateCodec codec = new GyroBiasEstimateCodec();

    public void writeMeasurement(final JsonWriter writer, final GyroscopeBiasMeasurement measurement) throws IOException {
        codec.write(writer, measurement);
    }

    @Override
    public void validate() throws MissingFieldException {
        codec.validate();
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        // Returns exactly what the codec returns; the if only restates it.
        if (!codec.readField(name, reader))
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        // Any Entity other than GyroscopeBiasMeasurement fails the cast with ClassCastException.
        writeMeasurement(writer, (GyroscopeBiasMeasurement) value);
    }

    @Override
    public Entity build() {
        return new GyroscopeBiasMeasurement(codec.buildEstimate());
    }
}
