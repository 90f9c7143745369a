/*
 * Maps an SlBeaconName to and from the JSON fields uuid, major and minor. The uuid field always
 * carries the fixed service string. On reading, validate rejects any other value, and build uses
 * only major and minor, so the SlBeaconName constructor recomposes the full name. Writing calls
 * intValue on major and minor, so both must be non-null.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class SlBeaconNameSerializer extends JsonAdapter {
	
	private String uuid = null;
	private Integer major = null;
	private Integer minor = null;

	public static void write(JsonWriter out, SlBeaconName c) throws IOException {
		out.writeString("uuid", 		"6e42f68ad0d1467ba23");
		out.writeNumberField("major", 		c.major.intValue());
		out.writeNumberField("minor", 		c.minor.intValue());
	}

	@Override
	public final void validate() throws MissingFieldException {
		if (uuid == null)
			throw new MissingFieldException("uuid field is missing");
		// The uuid read from the input is only checked here; build does not keep it.
		if (!uuid.equals("6e42f68ad0d1467ba23"))
			throw new MissingFieldException("uuid is wrong");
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
		SlBeaconName slBeaconName = (SlBeaconName)d;
		write(out, slBeaconName);
	}

	@Override
	public final Entity build() {
		return new SlBeaconName(this.major, this.minor);
	}

}
