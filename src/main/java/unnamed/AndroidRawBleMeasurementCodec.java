/*
 * Converts AndroidRawBleMeasurement to and from JSON. readField collects six values as nullable
 * fields, validate requires all of them, and build turns the scan-record hex text back into bytes
 * and constructs the measurement. writeMeasurement does the reverse: it nests logRecordTime as an
 * object and writes the other fields flat, with the scan record written as hex.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AndroidRawBleMeasurementCodec extends JsonAdapter {
	/**
	 * Each field stays null until its key has been read, which is what validate checks.
	 */
	private String name = null;
	private String address = null;
	private Integer rssi = null;
	private Integer type = null;
	private String scanRecord = null;
	private LogRecordTime logRecordTime = null;

	private AndroidRawBleMeasurement buildMeasurement() {

		byte[] scanrecord = null;
		// A malformed hex string is reported only by printing the stack trace. The scan record
		// then stays null and build still returns a measurement.
		try {
			scanrecord = MathUtil.hexToBytes(scanRecord);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}

		// rssi and type unbox to int here, so validate must pass first or a NullPointerException
		// is thrown.
		return new AndroidRawBleMeasurement(logRecordTime, name, address, rssi,
				type, scanrecord);
	}

	@Override
	public final void validate() throws com.dorvofen.location.MissingFieldException {
		if (name == null) {
			throw new com.dorvofen.location.MissingFieldException("name field is missing");
		}
		if (address == null) {
			throw new com.dorvofen.location.MissingFieldException("address field is missing");
		}
		if (rssi == null) {
			throw new com.dorvofen.location.MissingFieldException("rssi field is missing");
		}
		if (type == null) {
			throw new com.dorvofen.location.MissingFieldException("type field is missing");
		}
		if (scanRecord == null) {
			throw new com.dorvofen.location.MissingFieldException("scanRecord field is missing");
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
		} else if ("name".equals(fieldName)) {
			name = reader.getText();
		} else if ("address".equals(fieldName)) {
			address = reader.getText();
		} else if ("rssi".equals(fieldName)) {
			rssi = reader.getIntValue();
		} else if ("type".equals(fieldName)) {
			type = reader.getIntValue();
		} else if ("scanRecord".equals(fieldName)) {
			scanRecord = reader.getText();
		} else {
			// Unrecognised keys return false and leave all the collected fields untouched.
			return false;
		}
		return true;
	}

  public static void writeMeasurement(JsonWriter writer, AndroidRawBleMeasurement entity)
      throws IOException {
    writer.writeObjectFieldStart("logRecordTime");
    LogRecordTimeBuilder.writeLogRecordTime(writer, entity.logRecordTime);
    writer.endObject();

    writer.writeField("name", entity.name);
    writer.writeField("address", entity.address);
    writer.writeField("rssi", entity.rssi);
    writer.writeField("type", entity.type);

    // The scan-record bytes travel as a hex string, the same form that hexToBytes reads back in
    // buildMeasurement.
    String scanrecord = MathUtil.bytesToHex(entity.scanRecord);
    writer.writeField("scanRecord", scanrecord);

  }

  @Override
	public final void write(final JsonWriter writer, final Entity entity)
			throws IOException {
		writeMeasurement(writer, (AndroidRawBleMeasurement) entity);
	}

	@Override
	public final Entity build() {
		return buildMeasurement();
	}
}
