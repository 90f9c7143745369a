/*
 * Adapts the generic MagnetometerMeasurementCodec to the Android type. Field parsing and
 * validation are delegated to one inner codec that accumulates the parsed state, and build wraps
 * that codec's result in an AndroidMagnetometerMeasurement.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidMagnetometerMeasurementCodec extends JsonAdapter {

  /**
   * Carries the parsed values from readField through validate to build.
   */
  private MagnetometerMeasurementCodec codec = new MagnetometerMeasurementCodec();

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
    AndroidMagnetometerMeasurement m = (AndroidMagnetometerMeasurement) entity;
    // Writes through the generic magnetometer writer, which accepts this subclass.
    MagnetometerMeasurementCodec.writeMeasurement(writer, m);
  }

  @Override
  public final Entity build() {
    return new AndroidMagnetometerMeasurement(codec.createMeasurement());
	}
}
