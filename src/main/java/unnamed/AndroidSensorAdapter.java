/*
 * Converts gyroscope bias estimates to and from JSON by passing every step to one
 * GyroBiasEstimateCodec: readField feeds parsed fields into it, validate checks them, write lets
 * it emit an AndroidGyroscopeBias, and build wraps its estimate in a new AndroidGyroscopeBias.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.ParseException;

/**
 * Encodes and decodes JSON for {@link AndroidGyroscopeBias} objects.
 */
public final class AndroidSensorAdapter extends JsonAdapter {
	/**
	 * Created once per adapter and never reset here, so fields read earlier stay in it until
	 * build.
	 */
	private GyroBiasEstimateCodec delegate = new GyroBiasEstimateCodec();

	public AndroidSensorAdapter() {
	}

	public void writeMeasurement(JsonWriter out, AndroidGyroscopeBias biasEstimate) throws IOException {
		delegate.write(out, biasEstimate);
	}

	@Override
	public void validate() throws MissingFieldException {
		delegate.validate();
	}

	@Override
	public boolean readField(final String name, final JsonReader in) throws IOException, LocationException, ParseException {
		if (!delegate.readField(name, in)) {
			return false;
		}
		return true;
	}

	@Override
	public void write(JsonWriter out, Entity item) throws IOException {
		writeMeasurement(out, (AndroidGyroscopeBias) item);
	}

	@Override
	public Entity build()  {

		AndroidGyroscopeBias m = new AndroidGyroscopeBias(delegate.buildEstimate());
		return m;
	}

}
