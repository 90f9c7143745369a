/*
 * Reads a generic Wi-Fi quantity field by field: wifiId goes through WifiGenericIdSerializer and
 * the device fields through an embedded QuantityFields. validate then requires the id, and build
 * creates the WifiGeneric. writeWifi writes the id object and then the device fields.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * internal class that serializes and deserializes a generic Wi-Fi json representation
 */
public final class WifiGenericAdapter extends JsonAdapter 
{
	private WifiGenericId wifiId = null;
	private QuantityFields quantityFields = new QuantityFields();

	public final void writeWifi(JsonWriter writer, WifiGeneric wifi) throws IOException 
	{
		writer.writeObjectFieldStart("wifiId");
		WifiGenericIdSerializer.writeFields(writer, (WifiGenericId)wifi.wifiId);
		writer.writeEndObject();
	
		QuantityFields.writeFields(writer, wifi);
	}

	@Override
	public final boolean readField(String fieldName, JsonReader reader) throws ParseException, LocationException, IOException 
	{
		// Returns false only when the name is neither wifiId nor one of the three device fields.
		if ("wifiId".equals(fieldName)) {
			this.wifiId = (WifiGenericId)new WifiGenericIdSerializer().read(reader);
		} else if (!quantityFields.readField(fieldName, reader)) {
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity _entry) throws IOException 
	{
		WifiGeneric _wifi = (WifiGeneric) _entry;
		writeWifi(writer, _wifi);
	}

	@Override
	public final void validate() throws MissingFieldException 
	{
		// Only wifiId is required. Device fields not read stay null, and a null OS becomes
		// UNDEFINED in the Quantity constructor.
		if (wifiId == null) {
			throw new MissingFieldException("wifiId field is missing");
		}
		this.quantityFields.validate();
	}

	@Override
	public final Entity build() 
	{
		return new WifiGeneric(wifiId, quantityFields.model, quantityFields.manufacturer, quantityFields.os);
	}
};
