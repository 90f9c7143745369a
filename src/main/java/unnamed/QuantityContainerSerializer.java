/*
 * Serializes a QuantityContainerCore as a JSON object with a fixed objectId, a version and a
 * "quantities" array of uid-tagged wrappers. Reading fills the three fields through readField.
 * validate then requires the exact objectId and version "1.0.0", and build rebuilds the container
 * and both uid maps from the uids stored in the input rather than numbering them again. The order
 * of entries in the array therefore does not change the mapping.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuantityContainerSerializer extends JsonAdapter {

	private String objectId  = null;
	private Version objectVersion  = null;
	private List<QuantityWrapper> quantities = null;

	public static void write(JsonWriter out, QuantityContainerCore c) throws IOException {
		// The raw newlines only put line breaks between the top-level entries in the output.
		out.writeRaw("\n");
		out.writeString("objectId", "a36a1c89-27a0-4ccf-88da-6c1fabe68e52");
		out.writeRaw("\n");
		out.writeString("objectVersion", c.version.toString());
		out.writeRaw("\n");
		out.writeArrayFieldStart("quantities");
		List<SerializationId> uids = new ArrayList<SerializationId>(c.uidToQuantityId.keySet());
		// SerializationId sorts by comparing the decimal strings from toKey, so uids 0 to 11 come
		// out as 0, 1, 10, 11, 2, and so on.
		Collections.sort(uids);
		for (SerializationId uid : uids)						// note: sorted by uid
		{
			QuantityIdentifier quantityId = c.uidToQuantityId.get(uid);
			Quantity quantity = c.quantities.get(quantityId);
			// Each quantity is asked for a wrapper carrying its uid, and QuantityWrapperSerializer
			// writes that wrapper.
			QuantityWrapper wrapper = quantity.buildEntry(uid);
			new QuantityWrapperSerializer().writeObject(out, wrapper);
			out.writeRaw("\n");
		}
		out.writeEndArray();
	}

	@Override
	public final void validate() throws ParseException, MissingFieldException {
		if (objectId == null)
			throw new ParseException("objectId missing");
		if (!objectId.equals("a36a1c89-27a0-4ccf-88da-6c1fabe68e52"))
			throw new ParseException("wrong objectId");
		if (objectVersion == null)
			throw new ParseException("objectVersion missing");
		if (!objectVersion.equals(new Version("1.0.0")))
			throw new ParseException("wrong objectVersion");
		if (quantities == null)
			throw new MissingFieldException("quantities missing");
	}

	@Override
	public final boolean readField(String name, JsonReader in) throws ParseException, LocationException, IOException {
		boolean success = true;
		if ("objectId".equals(name))
			objectId = in.getText();
		else if ("objectVersion".equals(name))
			objectVersion = new Version(in.getText());
		else if ("quantities".equals(name))
		{
			quantities = new ArrayList<QuantityWrapper>();
			// Each call moves to the next array element, and the wrapper parser consumes that
			// element until the closing bracket ends the loop.
			while(in.nextToken() != JsonToken.END_ARRAY)
				quantities.add((QuantityWrapper) new QuantityWrapperSerializer().parse(in));
		}
		else 
		{
			// Skipping the value of an unknown field consumes any nested object or array, so
			// parsing continues at the next field.
			if(in.getCurrentToken() != null)
				in.skipChildren();
			success = false;
		}
		return success;
	}

	@Override
	public final void write(JsonWriter out, Entity d) throws IOException {
		QuantityContainerCore core = (QuantityContainerCore)d;
		write(out, core);
	}


	@Override
	public final Entity build() {
		QuantityContainer c = new QuantityContainer();
		Map<SerializationId, QuantityIdentifier> uidToQuantityId = new HashMap<SerializationId, QuantityIdentifier>();
		Map<QuantityIdentifier, SerializationId> quantityIdToUid = new HashMap<QuantityIdentifier, SerializationId>();
		// If the same uid appears twice, the later entry overwrites the earlier one in both maps.
		for (QuantityWrapper w : quantities)
		{
			Quantity data = w.data;
			c.put(data);
			uidToQuantityId.put(w.uid, data.getQuantityId());
			quantityIdToUid.put(data.getQuantityId(), w.uid);
		}
		return new QuantityContainerCore(c, uidToQuantityId, quantityIdToUid);
	}

}
