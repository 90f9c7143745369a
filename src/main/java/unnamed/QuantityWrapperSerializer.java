package unnamed;

import java.io.IOException;

import com.dorvofen.location.InvalidDataException;
import com.dorvofen.location.ObjectHeaderException;
import com.dorvofen.location.ValidationException;

public final class QuantityWrapperSerializer extends JsonAdapter {

	private SerializationId uid;
	private BeaconType type;
	private Quantity data;	

	@Override
	public final void validate() throws ValidationException {
		if (uid == null)
			throw new ValidationException("uid field is missing");
		if (type == null)
			throw new ValidationException("type field is missing");
		if (data == null)
			throw new ValidationException("data field is missing");
		// The declared type must equal the type the parsed data reports.
		if (!this.type.equals(this.data.getType()))
			throw new ValidationException("log data type mismatch");
	}

	@Override
	public final boolean readField(String name, JsonReader in) throws ObjectHeaderException, InvalidDataException, IOException {
		boolean success = true;
		// Expects "type" to come before "data", because the type chooses which adapter parses the
		// data.
		if ("uid".equals(name))
			this.uid = new SerializationId(in.nextInt());
		else if ("type".equals(name))
		{
			try
			{
				this.type = BeaconType.fromLabel(in.nextString());						
			}
			catch(IllegalArgumentException e)
			{
				// An unknown type label is not rejected here; it becomes UNDEFINED.
				this.type = BeaconType.UNDEFINED;
			}
		} 
		else if ("data".equals(name))
		{
			if (this.type == null)
				throw new InvalidDataException("type field is missing!");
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
				// For UNDEFINED the data value is skipped and replaced by a NullQuantity
				// placeholder.
				default: 
					this.data = new NullQuantity();
					in.skipValue();
			}
		}
		else 
			success = false;
		return success;
	}

	@Override
	public final void write(JsonWriter out, Entity d) throws IOException {
		QuantityWrapper q = (QuantityWrapper)d;
		out.writeInt("uid", 		q.uid.serialId);
		// The type is written from the data itself, so on reading it always agrees with the data.
		out.writeString("type", 		q.data.getType().label);
		out.beginObject("data");
			q.data.writeTo(out);
		out.endObject();
	}

	@Override
	public final Entity build() {
		return new QuantityWrapper(this.uid, this.data);
	}
	
}
