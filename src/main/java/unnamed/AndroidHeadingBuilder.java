/*
 * Turns HeadingMeasurement into a JSON object with the keys logRecordTime, heading and quality,
 * and back again, storing quality as the name of a ConfidenceLevel constant. JsonAdapter.read
 * feeds each key to readField, validate requires all three, and build assembles the record from
 * the collected fields, which are never reset between reads.
 */
package unnamed;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * Reads and writes the heading measurement as JSON; the fields stay null until their key has been
 * read.
 */
public final class AndroidHeadingBuilder extends JsonAdapter {
	private LogRecordTime logRecordTime = null;
	private Double heading = null;
	private ConfidenceLevel quality = null;

	/**
	 * Because quality is written with name(), renaming a ConfidenceLevel constant leaves JSON
	 * written earlier unreadable; a null quality throws NullPointerException here.
	 */
	public static void writeMeasurement(JsonWriter writer, HeadingMeasurement entity) throws IOException {
		writer.writeObjectFieldStart("logRecordTime");
		LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
		writer.writeEndObject();
		writer.writeNumberField("heading", entity.heading);
		writer.writeStringField("quality", entity.quality.name());
	}

	@Override
	public final void validate() throws MissingFieldException {
		if (logRecordTime == null) {
			throw new MissingFieldException("logRecordTime field is missing");
		}
		if (heading == null) {
			throw new MissingFieldException("heading field is missing");
		}
		if (quality == null) {
			throw new MissingFieldException("quality field is missing");
		}
	}

	@Override
	public final boolean readField(String fieldName, JsonReader reader) throws LocationException, IOException {
		if ("logRecordTime".equals(fieldName)) {
			logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
		} else if ("heading".equals(fieldName)) {
			heading = reader.getDoubleValue();
		} else if ("quality".equals(fieldName)) {
			// valueOf is case-sensitive and throws IllegalArgumentException for text that names no
			// constant, a lowercase name for example; that exception is not turned into a
			// LocationException.
			quality = ConfidenceLevel.valueOf(reader.getText());
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity entity) throws IOException {
		writeMeasurement(writer, (HeadingMeasurement) entity);
	}

	@Override
	public final Entity build() {
		// When JsonAdapter.read calls this, validate has already confirmed that heading is not
		// null, so the unboxing is safe in that path.
		return new HeadingMeasurement(logRecordTime, heading, quality);
	}
}
