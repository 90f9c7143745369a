/*
 * Reads and writes one QuantityWrapper as the fields uid, type and data. The type picks which
 * adapter parses the nested data object, so "type" must come before "data" in the input. An
 * unknown type label becomes UNDEFINED, and its data is skipped and replaced by a NullQuantity.
 * validate finally requires the declared type to equal the parsed quantity's own type.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class QuantityWrapperSerializer extends JsonAdapter {

	private SerializationId uid;
	private BeaconType type;
	private Quantity data;	

	@Override
	public final void validate() throws MissingFieldException {
		if (uid == null)
			throw new MissingFieldException("uid field is missing");
		if (type == null)
			throw new MissingFieldException("type field is missing");
		if (data == null)
			throw new MissingFieldException("data field is missing");
		if (!this.type.equals(this.data.getType()))
			throw new MissingFieldException("log data type mismatch");
	}

	@Override
	public final boolean readField(String name, JsonReader in) throws ParseException, LocationException, IOException {
		boolean success = true;
		if ("uid".equals(name))
			this.uid = new SerializationId(in.getIntValue());
		else if ("type".equals(name))
		{
			try
			{
				this.type = BeaconType.fromLabel(in.getText());						
			}
			catch(IllegalArgumentException e)
			{
				this.type = BeaconType.UNDEFINED;
			}
		} 
		else if ("data".equals(name))
		{
			// Reaching data before type leaves no way to choose a parser, so this case fails at
			// once instead of guessing.
			if (this.type == null)
				throw new LocationException("type field is missing!");
			switch (this.type)
			{
				case WIFI_2p4GHz : 
					this.data = (Quantity) (new Wifi2p4GHzAdapter()).parse(in); 
					break;
				case WIFI_5GHz : 
					this.data = (Quantity) (new Wifi5GHzAdapter()).parse(in);
					break;
				case WIFI_GENERIC:
					this.data = (Quantity) (new WifiGenericAdapter()).parse(in);
					break;
				case BLE_IBEACON :
					this.data = (Quantity) (new BeaconJsonAdapter()).parse(in); 
					break;
				case BLE_SLGENERIC:
					this.data = (Quantity) (new GenericSlBeaconJsonAdapter()).parse(in);
					break;
				case BLE_GENERIC:
					this.data = (Quantity) (new GenericBeaconJsonAdapter()).parse(in); 
					break;
				default: 
					this.data = new NullQuantity();
					// The payload's tokens must still be consumed so that the enclosing parse
					// stays positioned correctly.
					in.skipChildren();
			}
		}
		else 
			success = false;
		return success;
	}

	@Override
	public final void write(JsonWriter out, Entity d) throws IOException {
		QuantityWrapper q = (QuantityWrapper)d;
		out.writeNumberField("uid", 		q.uid.serialId);
		// The type label is taken from the data itself, which keeps written output consistent with
		// the type check in validate.
		out.writeString("type", 		q.data.getType().label);
		out.writeObjectFieldStart("data");
			q.data.writeTo(out);
		out.endObject();
	}

	@Override
	public final Entity build() {
		return new QuantityWrapper(this.uid, this.data);
	}
	
}
