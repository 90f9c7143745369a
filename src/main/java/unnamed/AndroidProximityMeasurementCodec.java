/*
 * Converts AndroidProximityMeasurement to and from JSON. readField fills nullable fields for
 * logRecordTime, eventTime and proximity. validate throws MissingFieldException naming the first
 * one still null, and build then constructs the measurement, so the calls must come in that order.
 * writeMeasurement writes logRecordTime as a nested object and then eventTime and proximity as
 * flat fields. It is used by both write and the measurement's own writeJson.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidProximityMeasurementCodec extends JsonAdapter {
	private Long time = null;
	private Double proximity = null;
	private LogRecordTime logRecordTime = null;

  public static void writeMeasurement(JsonWriter writer, AndroidProximityMeasurement entity)
      throws IOException {
    writer.writeObjectFieldStart("logRecordTime");
    LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
    writer.endObject();

    writer.writeField("eventTime", entity.time);
    writer.writeField("proximity", entity.proximity);

  }

	@Override
	public final void validate() throws com.dorvofen.location.MissingFieldException {
		if (time == null) {
			throw new com.dorvofen.location.MissingFieldException("time field is missing");
		}
		if (proximity == null) {
			throw new com.dorvofen.location.MissingFieldException("proximity field is missing");
		}
		if (logRecordTime == null) {
			throw new com.dorvofen.location.MissingFieldException("logRecordTime field is missing");
		}
	}

  @Override
  public final boolean readField(String fieldName, JsonReader reader)
      throws com.dorvofen.location.ParseException,
      com.dorvofen.location.LocationException, IOException {
		// Each recognised key overwrites its field, so a repeated key keeps the last value read.
		if ("logRecordTime".equals(fieldName)) {
			logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
		} else if ("eventTime".equals(fieldName)) {
			// The key eventTime maps to the time field, matching what writeMeasurement emits.
			time = reader.getLongValue();
		} else if ("proximity".equals(fieldName)) {
			proximity = reader.getDoubleValue();
		} else {
			// Returning false marks the key as not handled here, and no state changes.
			return false;
		}
		return true;
	}

  @Override
	public final void write(final JsonWriter writer, final Entity entity)
			throws IOException {
		writeMeasurement(writer, (AndroidProximityMeasurement) entity);
	}

  @Override
  public final Entity build() {
    // time and proximity unbox here, so validate must pass first or a NullPointerException is
    // thrown.
    return new AndroidProximityMeasurement(logRecordTime, time, proximity);
	}
}
