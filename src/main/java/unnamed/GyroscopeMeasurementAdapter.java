package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.ParseException;

/**
 * Encodes and decodes JSON for {@link AndroidGyroscopeMeasurement} objects.
 */
public final class GyroscopeMeasurementAdapter extends JsonAdapter {

	/**
	 * Holds parsed field state between readField calls, so one adapter instance should decode only
	 * one object at a time.
	 */
	private GyroMeasurementBuilder codec = new GyroMeasurementBuilder();

	@Override
	public void validate() throws MissingFieldException {
		codec.validate();
	}

	/**
	 * Tries to parse a field.
	 * @param name   field name to process
	 * @param in   reader that contains the data for the field whose name is {@code name}.
	 * @return true if the field has been handled successfully, false otherwise.
	 */
	@Override
	public boolean readField(String name, JsonReader in) throws IOException, LocationException, ParseException {
		// Fields not known to the builder return false so the caller can skip or reject them.
		return codec.readField(name, in);
	}

	/**
	 * @return the measurement built from the parsed fields.
	 */
	@Override
	public Entity build()  {
		// The builder yields a generic measurement, which is wrapped so the result carries the
		// Android record type.
		return new AndroidGyroscopeMeasurement(codec.toMeasurement());
	}

	@Override
	public void write(JsonWriter out, Entity item) throws IOException {
		// The cast fails with ClassCastException if a different entity type is passed in.
		GyroMeasurementBuilder.writeJson(out, (AndroidGyroscopeMeasurement) item);
	}
}
