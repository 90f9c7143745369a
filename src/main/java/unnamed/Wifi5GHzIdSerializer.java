/*
 * JSON adapter for Wifi5GHzId with the single field bssid: readField stores its text, validate
 * requires it was seen, build constructs the id, which can still throw LocationException, and
 * writeFields writes it back under the same key.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class Wifi5GHzIdSerializer extends JsonAdapter {
	/**
	 * Stays null until a bssid key is read, which is what validate checks.
	 */
	private String bssid = null;

	public static void writeFields(JsonWriter writer, Wifi5GHzId object) throws IOException {
		writer.writeStringField("bssid", object.bssid);
	}

	@Override
	public final void validate() throws ParseException {
		if (bssid == null) {
			throw new ParseException("bssid field is missing");
		}
	}

	@Override
	public final boolean readField(final String key, final JsonReader jsonReader) throws IOException {
		if ("bssid".equals(key)) {
			bssid = jsonReader.getText();
		}
		else {
			// Unknown keys are reported back as not handled.
			return false;
		}
		return true;
	}

	@Override
	public final void write(final JsonWriter writer, final Entity object) throws IOException {
		writeFields(writer, (Wifi5GHzId) object);
	}

	@Override
	public final Entity build() throws LocationException {
		return new Wifi5GHzId(bssid);
	}
}
