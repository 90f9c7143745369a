/*
 * JSON adapter for AndroidAccelerometerMeasurement. It forwards reading and validation to one
 * AccelerometerMeasurementBuilder and writes through that builder's static write, so the JSON
 * matches the plain measurement. build wraps the builder's result in the Android type with the
 * copy constructor.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidAccelerometerMeasurementAdapter extends JsonAdapter {
    private AccelerometerMeasurementBuilder delegate = new AccelerometerMeasurementBuilder();

    public final void validate() throws MissingFieldException {
        AccelerometerMeasurementBuilder builder = this.delegate;
        builder.validate();
    }

    public final boolean readField(String name, JsonReader reader) throws ParseException, LocationException, IOException {
        AccelerometerMeasurementBuilder builder = this.delegate;
        AccelerometerMeasurementBuilder builderCopy = builder;
        return builder.readField(name, reader);
    }

    public final void write(JsonWriter jsonWriter, Entity entity) throws IOException {
        JsonWriter jsonWriter2 = jsonWriter;
        // Throws ClassCastException for anything that is not an AndroidAccelerometerMeasurement,
        // even a plain AccelerometerMeasurement.
        AndroidAccelerometerMeasurement androidAccelerometerMeasurement = (AndroidAccelerometerMeasurement) entity;
        JsonWriter writer = jsonWriter2;
        AndroidAccelerometerMeasurementAdapter androidAccelerometerMeasurementAdapter = this;
        AccelerometerMeasurementBuilder builder = this.delegate;
        AccelerometerMeasurementBuilder.write(jsonWriter2, androidAccelerometerMeasurement);
    }

    /**
     * If a field is missing, this fails with NullPointerException from the delegate's build.
     */
    public final Entity build() {
        return new AndroidAccelerometerMeasurement(this.delegate.build());
    }
}
