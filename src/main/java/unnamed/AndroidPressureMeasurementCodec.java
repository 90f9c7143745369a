/*
 * Adapts PressureMeasurementAdapter to the Android type. Field parsing and validation are
 * delegated to one inner adapter that holds the parsed state, and build wraps that adapter's
 * result in an AndroidPressureMeasurement.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidPressureMeasurementCodec extends JsonAdapter {

  /**
   * Carries the parsed values from readField through validate to build.
   */
  private PressureMeasurementAdapter codec = new PressureMeasurementAdapter();

  @Override
  public final void validate() throws com.dorvofen.location.MissingFieldException {
    codec.validate();
	}

  @Override
	public final boolean readField(String fieldName, JsonReader reader)
      throws com.dorvofen.location.ParseException,
      com.dorvofen.location.LocationException, IOException {
    return codec.readField(fieldName, reader);
  }

  @Override
  public final void write(final JsonWriter writer, final Entity entity)
      throws IOException {
    AndroidPressureMeasurement m = (AndroidPressureMeasurement) entity;
    // Writes through the generic pressure writer, which accepts this subclass.
    PressureMeasurementAdapter.writeMeasurement(writer, m);
  }

	@Override
	public final Entity build() {

    return new AndroidPressureMeasurement(codec.createMeasurement());
	}
}
