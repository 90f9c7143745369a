/*
 * Reads and writes a RadioMap as JSON in two layouts. The current layout has objectId,
 * objectVersion, quantityInfo, quantityData and optional monitoredRegions. The older layout has a
 * radioLinks array whose links are parsed against a fresh QuantityContainer. readField stores each
 * recognised field; validate checks that one layout is complete and, for the current layout, takes
 * the quantities from quantityInfo; build then assembles the RadioMap, so these must run in that
 * order. writeRadioMap produces only the current layout.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Json adapter responsible for conversion to and from parsable json representation.
 */
public final class RadioMapAdapter extends JsonAdapter 
{
	private String objectId = null;
	private Version objectVersion = null;
	private Map<LinkId, RadioLink> radioLinks = null;
	private MonitoredRegions monitoredRegions = null;
	/**
	 * Set by the old-layout radioLinks branch or, for the current layout, by validate from
	 * quantityInfo; build reads it.
	 */
	private QuantityContainer quantities = null;
	private QuantityContainerCore quantityInfo = null;

	public static void writeRadioMap(JsonWriter writer, RadioMap radioMap) throws IOException 
	{
		writer.writeRaw("\n");
		writer.writeStringField("objectId", "0addd3f0-c593-46af-bb2d-78c2ac8f6f97");
		writer.writeRaw("\n");
		writer.writeStringField("objectVersion", radioMap.version.toString());
		writer.writeRaw("\n");
		// One container built from the map's index serves both the quantityInfo section and every
		// link written below, so the links refer to quantities through that container.
		QuantityContainerCore quantityContainer = new QuantityContainerCore(radioMap.index);
		writer.writeObjectFieldStart("quantityInfo");
		QuantityContainerSerializer.write(writer, quantityContainer);
		writer.writeEndObject();
		writer.writeRaw("\n");
		writer.writeArrayFieldStart("quantityData");
		Map<LinkId, RadioLink> links = radioMap.links;
		List<LinkId> sortedLinkIds = new ArrayList<LinkId>(links.keySet());
		
		// Writes links in LinkId order, so the same map always gives the same output whatever the
		// HashMap order.
		Collections.sort(sortedLinkIds);
		
		RadioLinkAdapter radioLinkAdapter = new RadioLinkAdapter(quantityContainer);
		for (LinkId linkId : sortedLinkIds) 
		{
			radioLinkAdapter.writeObject(writer, links.get(linkId));
			writer.writeRaw("\n");
		}

		writer.writeEndArray();
		
		if (radioMap.monitoredRegions != null) 
		{
			writer.writeRaw("\n");
			writer.writeObjectFieldStart("monitoredRegions");
			MonitoredRegions.writeRegions(writer, radioMap.monitoredRegions, "beaconsIds");
			writer.writeEndObject();
			writer.writeRaw("\n");
		}
	}
	
	@Override
	public final boolean readField(String fieldName, JsonReader reader) throws ParseException, LocationException, IOException
	{
		if ("objectId".equals(fieldName)) {
			objectId = reader.getText();
		} else if ("objectVersion".equals(fieldName)) {
			this.objectVersion = new Version(reader.getText());
		} 
			else if ("quantityInfo".equals(fieldName)) 
		{
			this.quantityInfo = (QuantityContainerCore) new QuantityContainerSerializer().read(reader);
		} 
		else if ("quantityData".equals(fieldName)) 
		{
			this.radioLinks = new HashMap<LinkId, RadioLink>();
			// quantityData must be an array and must come after quantityInfo in the input, because
			// each link is read against that container; otherwise parsing stops with a
			// ParseException.
			if (reader.getCurrentToken() != JsonToken.START_ARRAY) 
				throw new ParseException("Parsing failed, radio map error.");
			int iterations = 0;
			if (this.quantityInfo == null)
				throw new ParseException("Parsing failed, erronous radio map json representation.");
			while (reader.nextToken() != JsonToken.END_ARRAY) 
			{
				// fail-safe against endless or erroneous input
				if (iterations++ < 1000000) 
				{
					RadioLink radioLink = (RadioLink) new RadioLinkAdapter(this.quantityInfo).read(reader);
					this.radioLinks.put(radioLink.linkId, radioLink);
				} 
				else 
				{
					throw new ParseException("Hit the iteration threshold, parsing failed.");
				}
			}
		} 
		else if ("monitoredRegions".equals(fieldName)) 
		{
			monitoredRegions = (MonitoredRegions) new MonitoredRegionsAdapter().read(reader);
		}
		else if ("radioLinks".equals(fieldName)) 
		{
			// the old format has neither an object id nor a version
			if (objectId != null || objectVersion != null) 
			{
				throw new ParseException("incompatible radio map object");
			}
			this.radioLinks = new HashMap<LinkId, RadioLink>();
			this.quantities = new QuantityContainer();
			if (reader.getCurrentToken() != JsonToken.START_ARRAY) 
			{
				throw new ParseException("Parsing failed, radio map error.");
			}
			int iterations = 0;
			while (reader.nextToken() != JsonToken.END_ARRAY) 
			{
				// fail-safe against endless or erroneous input
				if (iterations++ < 1000000) 
				{
					// Each link is parsed against this.quantities, the container that build later
					// hands to the RadioMap.
					RadioLink radioLink = RadioLink.parse(reader, this.quantities);
					this.radioLinks.put(radioLink.linkId, radioLink);
				} 
				else 
				{
					throw new ParseException("Hit the iteration threshold, parsing failed.");
				}
			}
		} 
		else 
		{
			return false;
		}
		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity _entry) throws IOException
	{
		RadioMapAdapter.writeRadioMap(writer, (RadioMap) _entry);
	}

	@Override
	public final void validate() throws ParseException, MissingFieldException 
	{
		// An objectId selects the current layout, which needs the fixed id, version 4.0.0,
		// quantityData and quantityInfo. Without objectId, the old layout needs radioLinks, and
		// that branch also sets quantities.
		if (objectId != null) 
		{
			if (objectId == null) 
			{
				throw new ParseException("objectId missing");
			}
			if (!objectId.equals("0addd3f0-c593-46af-bb2d-78c2ac8f6f97")) 
			{
				throw new ParseException("wrong objectId");
			}
			if (objectVersion == null) 
			{
				throw new ParseException("objectVersion missing");
			}
			if (!objectVersion.equals(new Version("4.0.0"))) 
			{
				throw new ParseException("wrong objectVersion");
			}
			if (this.radioLinks == null)
			{
				throw new MissingFieldException("radioLinks object is missing");
			}
			if (this.quantityInfo == null)
			{
				throw new MissingFieldException("quantities object is missing");
			}
			// Only here do the current layout's quantities reach the field that build reads, so
			// build must follow validate.
			this.quantities = this.quantityInfo.quantities;
		} 
		else 
		{
			if (this.radioLinks == null)
			{
				throw new MissingFieldException("radioLinks object is missing");
			}
			if (this.quantities == null)
			{
				throw new MissingFieldException("quantities object is missing");
			}
		}
	}

	@Override
	public final Entity build() 
	{
		RadioMapAdapter container = this;
		// monitoredRegions keeps whatever the RadioMap constructor gives it unless the input had
		// that field.
		RadioMap radioMap = new RadioMap(container.radioLinks, container.quantities);
		if (container.monitoredRegions != null)
		{
			radioMap.monitoredRegions = container.monitoredRegions;
		}
		return radioMap;
	}
}
