/*
 * Converts AndroidLightMeasurement to and from JSON. Reading keeps state: readField stores each
 * recognised value in a nullable field, validate throws MissingFieldException for the first one
 * still null, and build creates the measurement. Calls therefore go readField repeatedly, then
 * validate, then build. The static writeMeasurement writes a nested logRecordTime object followed
 * by the flat eventTime and light fields, and serves both write and
 * AndroidLightMeasurement.writeJson.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidLightMeasurementCodec extends JsonAdapter {
	private Long eventTime = null;
	private Double light = null;
	private LogRecordTime logRecordTime = null;

  public static void writeMeasurement(JsonWriter writer, AndroidLightMeasurement entity)
      throws IOException {
    writer.writeObjectFieldStart("logRecordTime");
    LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
    writer.endObject();

    writer.writeField("eventTime", entity.time);
    writer.writeField("light", entity.light);

  }

	@Override
	public final void validate() throws com.dorvofen.location.MissingFieldException {
		if (eventTime == null) {
			throw new com.dorvofen.location.MissingFieldException("time field is missing");
		}
		if (light == null) {
			throw new com.dorvofen.location.MissingFieldException("light field is missing");
		}
		if (logRecordTime == null) {
			throw new com.dorvofen.location.MissingFieldException("logRecordTime field is missing");
		}
	}

  @Override
	public final boolean readField(String fieldName, JsonReader reader)
			throws com.dorvofen.location.ParseException,
			com.dorvofen.location.LocationException, IOException {
		if ("logRecordTime".equals(fieldName)) {
			logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
		} else if ("eventTime".equals(fieldName)) {
			// The JSON key eventTime fills the measurement's time field, mirroring
			// writeMeasurement.
			eventTime = reader.getLongValue();
		} else if ("light".equals(fieldName)) {
			light = reader.getDoubleValue();
		} else {
			// Returning false tells the caller that this codec does not handle the key, and leaves
			// the stored state unchanged.
			return false;
		}
		return true;
	}

	@Override
	public final void write(final JsonWriter writer, final Entity entity)
			throws IOException {
		writeMeasurement(writer, (AndroidLightMeasurement) entity);
	}

	@Override
	public final Entity build() {
    // eventTime and light unbox here, so a value that was never read throws NullPointerException
    // unless validate has passed first.
    return new AndroidLightMeasurement(logRecordTime, eventTime, light);
	}
}
