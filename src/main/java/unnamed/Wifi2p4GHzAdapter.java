/*
 * Reads a 2.4 GHz Wi-Fi quantity field by field: wifiId goes to its id serializer and the device
 * fields go to an embedded QuantityFields. validate then requires the id, and build creates the
 * Wifi2p4GHz. writeWifi does the reverse, writing the id object followed by the device fields.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * internal class that serializes and deserializes a Wi-Fi 2.4 GHz json representation
 */
public final class Wifi2p4GHzAdapter extends JsonAdapter 
{
	private Wifi2p4GHzId wifiId = null;
	private QuantityFields quantityFields = new QuantityFields();

	public final void writeWifi(JsonWriter writer, Wifi2p4GHz wifi) throws IOException 
	{
		writer.writeObjectFieldStart("wifiId");
		Wifi2p4GHzIdSerializer.write(writer, (Wifi2p4GHzId)wifi.wifiId);
		writer.writeEndObject();
		
		QuantityFields.writeFields(writer, wifi);
	}

	@Override
	public final boolean readField(String fieldName, JsonReader reader) throws ParseException, LocationException, IOException 
	{
		// Returns false only when the name is neither wifiId nor one of the three device fields.
		if ("wifiId".equals(fieldName)) {
			this.wifiId = (Wifi2p4GHzId)new Wifi2p4GHzIdSerializer().read(reader);
		} else if (!quantityFields.readField(fieldName, reader)) {
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity _entry) throws IOException 
	{
		Wifi2p4GHz _wifi = (Wifi2p4GHz) _entry;
		writeWifi(writer, _wifi);
	}

	@Override
	public final void validate() throws MissingFieldException 
	{
		// Only wifiId is required. Missing device fields stay null and build passes them on, with
		// a null OS becoming UNDEFINED in the Quantity constructor.
		if (wifiId == null) {
			throw new MissingFieldException("wifiId field is missing");
		}
		this.quantityFields.validate();
	}

	@Override
	public final Entity build() 
	{
		return new Wifi2p4GHz(wifiId, quantityFields.model, quantityFields.manufacturer, quantityFields.os);
	}
};
