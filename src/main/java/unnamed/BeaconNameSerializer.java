/*
 * Reads and writes a BeaconName as a single "beaconName" JSON field. validate rejects input that
 * lacks the field, and build wraps the name without parsing it. Unknown fields make readField
 * return false, so the result is never turned into an SlBeaconName.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class BeaconNameSerializer extends JsonAdapter {
	
	private String beaconName = null;

	public static void write(JsonWriter out, BeaconName c) throws IOException {
		out.writeString("beaconName", 	c.beaconName);
	}

	@Override
	public final void validate() throws MissingFieldException {
		if (beaconName == null)
			throw new MissingFieldException("beaconName field is missing");
	}

	@Override
	public final boolean readField(String name, JsonReader in) throws IOException {		
		boolean success = true;
		if ("beaconName".equals(name))
			beaconName = in.getText();
		else
			success = false;
		return success;
	}

	@Override
	public final void write(JsonWriter out, Entity d) throws IOException {
		BeaconName b = (BeaconName)d;
		write(out, b);
	}

	@Override
	public final Entity build() {
		return new BeaconName(this.beaconName);
	}

}
