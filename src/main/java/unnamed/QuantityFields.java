/*
 * Handles the three device fields for the Wi-Fi adapters. writeFields emits them, and an instance
 * embedded in an adapter collects them while reading, leaving each one null when it is absent. It
 * builds nothing itself: the owning adapter passes model, manufacturer and os to the quantity
 * constructor, which turns a null os into UNDEFINED.
 */
package unnamed;

import java.io.IOException;

// helper class to merge quantity subtype properties

public final class QuantityFields extends JsonAdapter 
{
	String model = null;
	String manufacturer = null;
	OsType os = null;
		
	/**
	 * Null fields are omitted; an UNDEFINED OS is still written, by its label.
	 */
	public static void writeFields(JsonWriter writer, Quantity quantity) throws IOException 
	{
		if (quantity.deviceModel != null) 
			writer.writeStringField("deviceModel", quantity.deviceModel);

		if (quantity.deviceManufacturer != null) 
			writer.writeStringField("deviceManufacturer", quantity.deviceManufacturer);
		
		if (quantity.deviceOs != null) 
			writer.writeStringField("deviceOs", quantity.deviceOs.label);
	}

	/**
	 * Returns false for any other name, which makes the owning adapter's readField return false as
	 * well.
	 */
	@Override
	public final boolean readField(String fieldName, JsonReader reader)throws IOException 
	{
		if ("deviceModel".equals(fieldName)) {
			model = reader.getText();
		} 
		else if ("deviceManufacturer".equals(fieldName)) {
			manufacturer = reader.getText();
		} 
		else if ("deviceOs".equals(fieldName)) {
			os = OsType.fromLabel(reader.getText());
		} else {
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity _entry) throws IOException 
	{
		Quantity _quantity = (Quantity) _entry;
		writeFields(writer, _quantity);
	}

	@Override
	public final void validate()
	{
	}

	@Override
	public final Entity build() {
		return null;
	}
};
