/*
 * Reads and writes the JSON form of an AndroidIbeaconMeasurement. While parsing, readField stores
 * each recognized field in a nullable holder, validate rejects the object if any of the six is
 * still null, and build passes them to the measurement constructor. writeBeacon emits the same
 * field names, nesting logRecordTime and beaconId as objects, so its output can be read back by
 * this adapter.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.ParseException;

/**
 * Encodes and decodes JSON for iBeacon measurements.
 */
public final class IbeaconMeasurementAdapter extends JsonAdapter {
	/**
	 * Null means not yet read; build must follow a passing validate, because the constructor takes
	 * primitive rssi, txPower and frequency, and unboxing a null throws NullPointerException.
	 */
	private BeaconId beaconId = null;
	private String name = null;
	private Double rssi = null;
	private Integer txPower = null;
	private Integer frequency = null;
	private LogRecordTime logRecordTime = null;

	@Override
	public void validate() throws MissingFieldException {
		if (beaconId == null) {
			throw new MissingFieldException("beaconId object is missing");
		}
		if (name == null) {
			throw new MissingFieldException("name field is missing");
		}
		if (rssi == null) {
			throw new MissingFieldException("rssi field is missing");
		}
		if (txPower == null) {
			throw new MissingFieldException("txPower field is missing");
		}
		if (frequency == null) {
			throw new MissingFieldException("frequency field is missing");
		}
		if (logRecordTime == null) {
			throw new MissingFieldException("logRecordTime field is missing");
		}
	}

	@Override
	public boolean readField(final String name, final JsonReader in) throws IOException, LocationException, ParseException {
		// Unknown names return false so the caller can handle or skip them; a repeated name
		// overwrites the earlier value.
		if ("logRecordTime".equals(name)) {
			logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(in);
		} else if ("beaconId".equals(name)) {
			beaconId = (BeaconId) new BeaconIdSerializer().read(in);
		} else if ("name".equals(name)) {
			this.name = in.getText();
		} else if ("rssi".equals(name)) {
			this.rssi = in.getDoubleValue();
		} else if ("txPower".equals(name)) {
			this.txPower = in.getIntValue();
		} else if ("frequency".equals(name)) {
			this.frequency = in.getIntValue();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Writes fields only, without the enclosing object braces, which the caller supplies.
	 */
	public static void writeBeacon(JsonWriter out, AndroidIbeaconMeasurement beacon) throws IOException {
		out.writeObjectFieldStart("logRecordTime");
		LogRecordTimeBuilder.writeLogRecordTime(out, beacon.logRecordTime);
		out.endObject();

		out.writeObjectFieldStart("beaconId");
		BeaconIdSerializer.write(out, beacon.beaconId);
		out.endObject();

		out.writeStringField("name", beacon.name);
		out.writeNumberField("rssi", beacon.rssi);
		out.writeNumberField("txPower", beacon.txPower);
		out.writeNumberField("frequency", beacon.frequency);
	}

	@Override
	public Entity build() {
		AndroidIbeaconMeasurement m = new AndroidIbeaconMeasurement(this.logRecordTime, this.beaconId, this.name, this.rssi, this.txPower, this.frequency);
		return m;
	}

	@Override
	public void write(JsonWriter out, Entity item) throws IOException {
       writeBeacon(out, (AndroidIbeaconMeasurement) item);
	}
}
