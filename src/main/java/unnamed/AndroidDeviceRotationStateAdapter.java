/*
 * Turns AndroidRotationMeasurement into a JSON object with the keys logRecordTime (a nested
 * object), eventTime and rotation, and back again. JsonAdapter.read passes each key to readField,
 * then validate requires all three, then build assembles the record. The fields are never reset,
 * so a second read with the same instance keeps values from the first.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * Reads and writes the device rotation record as JSON; the fields stay null until their key has
 * been read.
 */
public final class AndroidDeviceRotationStateAdapter extends JsonAdapter {
	private LogRecordTime logRecordTime = null;
	private Long eventTime = null;
	private Integer rotation = null;

	/**
	 * Writes the fields without the enclosing braces, so both JsonAdapter.writeObject and the
	 * measurement's own writeJson can use it; the time field goes out under the key eventTime.
	 */
	public static void writeMeasurement(JsonWriter writer, AndroidRotationMeasurement entity) throws IOException {
		writer.writeObjectFieldStart("logRecordTime");
		LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
		writer.writeEndObject();
		writer.writeNumberField("eventTime", entity.time);
		writer.writeNumberField("rotation", entity.rotation);
	}

	@Override
	public final void validate() throws MissingFieldException {
		// The checks run in field order, so only the first absent key is reported.
		if (logRecordTime == null) {
			throw new MissingFieldException("logRecordTime field is missing");
		}
		if (eventTime == null) {
			throw new MissingFieldException("eventTime field is missing");
		}
		if (rotation == null) {
			throw new MissingFieldException("rotation field is missing");
		}
	}

	@Override
	public final boolean readField(String fieldName, JsonReader reader) throws LocationException, IOException {
		// An unknown key answers false so that JsonAdapter.read skips its value; a repeated key
		// overwrites the earlier value.
		if ("logRecordTime".equals(fieldName)) {
			logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
		} else if ("eventTime".equals(fieldName)) {
			eventTime = reader.getLongValue();
		} else if ("rotation".equals(fieldName)) {
			rotation = reader.getIntValue();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity entity) throws IOException {
		writeMeasurement(writer, (AndroidRotationMeasurement) entity);
	}

	@Override
	public final Entity build() {
		// When it is called from JsonAdapter.read, validate has already run, so unboxing eventTime
		// and rotation cannot meet null.
		return new AndroidRotationMeasurement(logRecordTime, eventTime, rotation);
	}
}
