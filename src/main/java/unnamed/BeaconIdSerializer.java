/*
 * Maps a BeaconId to and from the JSON fields uuid, major and minor. readField stores each field
 * as the reader reports it and returns false for names it does not know. validate requires all
 * three fields, and build then passes them to the public BeaconId constructor, which normalizes
 * the UUID. When writing, both major and minor must be non-null, because intValue is called on
 * them.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class BeaconIdSerializer extends JsonAdapter {
	
	private String uuid = null;
	private Integer major = null;
	private Integer minor = null;

	public static void write(JsonWriter out, BeaconId c) throws IOException {
		out.writeString("uuid", 		c.uuid);
		out.writeNumberField("major", 		c.major.intValue());
		out.writeNumberField("minor", 		c.minor.intValue());
	}

	@Override
	public final void validate() throws MissingFieldException {
		if (uuid == null)
			throw new MissingFieldException("uuid field is missing");
		if (major == null)
			throw new MissingFieldException("major field is missing");
		if (minor == null)
			throw new MissingFieldException("minor field is missing");
	}

	@Override
	public final boolean readField(String name, JsonReader in) throws IOException {		
		boolean success = true;
		if ("uuid".equals(name))
			uuid = in.getText();
		else if ("major".equals(name))
			major = in.getIntValue();
		else if ("minor".equals(name))
			minor = in.getIntValue();
		else 
			success = false;
		return success;
	}

	@Override
	public final void write(JsonWriter out, Entity d) throws IOException {
		BeaconId beaconId = (BeaconId)d;
		write(out, beaconId);
	}

	@Override
	public final Entity build() {
		return new BeaconId(this.uuid, this.major, this.minor);
	}

}
