/*
 * Leaves reading, checking and writing of the fields to GyroMeasurementBuilder and only wraps the
 * result in an IosGyroMeasurement, so both types share one JSON layout.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

/**
 * Encodes and decodes JSON for {@link IosGyroMeasurement} objects.
 */
public final class IosGyroscopeMeasurementAdapter extends JsonAdapter {
	private GyroMeasurementBuilder codec = new GyroMeasurementBuilder();

	@Override
	public void validate() throws MissingFieldException {
		codec.validate();
	}

	@Override
	public boolean readField(String name, JsonReader in) throws IOException, LocationException {
		return codec.readField(name, in);
	}

	@Override
	public Entity build() {
		return new IosGyroMeasurement(codec.toMeasurement());
	}

	@Override
	public void write(JsonWriter out, Entity item) throws IOException {
		// Writes the fields only; writeObject adds the braces.
		GyroMeasurementBuilder.writeJson(out, (IosGyroMeasurement) item);
	}
}
