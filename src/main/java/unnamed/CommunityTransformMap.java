/*
 * Reads one JSON object from a streaming reader into a map identifier, a community identifier and
 * a per-floor table of transformations, and compares such results field by field. parse walks the
 * object's fields, hands each element of the transMap array to MicelloTransformation.parse, and
 * checks both identifiers once the object closes.
 */
package unnamed;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.ParseException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.dorvofen.location.MissingFieldException;
public class CommunityTransformMap
{
	public String mapId;
	public Integer communityId;
	/**
	 * Keyed by each transformation's slFloorNr; empty when the JSON gives no transMap entries.
	 */
	public final Map<FloorNr, MicelloTransformation> transMap;

	private CommunityTransformMap(String mapId, Integer communityId, Map<FloorNr, MicelloTransformation> transMap)
	{
		this.mapId = mapId;
		this.communityId = communityId;
		this.transMap = transMap;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((communityId == null) ? 0 : communityId.hashCode());
		result = prime * result + ((mapId == null) ? 0 : mapId.hashCode());
		result = prime * result + ((transMap == null) ? 0 : transMap.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommunityTransformMap other = (CommunityTransformMap) obj;
		if (communityId == null)
		{
			if (other.communityId != null)
				return false;
		}
		else if (!communityId.equals(other.communityId))
			return false;
		if (mapId == null)
		{
			if (other.mapId != null)
				return false;
		}
		else if (!mapId.equals(other.mapId))
			return false;
		if (transMap == null)
		{
			if (other.transMap != null)
				return false;
		}
		else if (!transMap.equals(other.transMap))
			return false;
		return true;
	}

	public static CommunityTransformMap parse(JsonReader reader) throws ParseException, IOException
	{
		// Jumping back here drops every field read so far and parses the nested
		// MicelloTransformationList object's fields as if they were top-level ones, so the result
		// is built from that nested object's fields.
		parsing:
		while (true)
		{
			String mapId = null;
			Integer communityId = null;
			final Map<FloorNr, MicelloTransformation> transMap = new HashMap<>();

			int i = 0;
			// The field loop and the transMap array are each capped at 1000 iterations and throw
			// ParseException beyond that.
			while (reader.nextToken() != JsonToken.END_OBJECT)
			{
				if (i++ >= 1000)
				{
					throw new ParseException("Hit the iteration threshold, parsing failed.");
				}

				final String field = reader.getCurrentName();

				// Moves from the field name onto its value token, so the reads below see the
				// value.
				reader.nextToken();
				if (field.equals("mapId"))
				{
					mapId = reader.getText();
				}
				else if (field.equals("communityId"))
				{
					communityId = reader.getIntValue();
				}
				else if (field.equals("transMap"))
				{
					int j = 0;
					// Each step lands on the next element's opening token for
					// MicelloTransformation.parse to read through; the loop ends at the array's
					// closing bracket.
					while (reader.nextToken() != JsonToken.END_ARRAY)
					{
						if (j++ >= 1000)
						{
							throw new ParseException("Hit the iteration threshold, parsing failed.");
						}

						final MicelloTransformation transformation = MicelloTransformation.parse(reader);
						// A later entry with the same floor number replaces an earlier one.
						transMap.put(transformation.slFloorNr, transformation);
					}
				}
				else if (field.equals("MicelloTransformationList"))
				{
					//Start over with a clean state on the nested object
					continue parsing;
				}
				else
				{
					if (field != null)
						System.out.println("Unrecognized field '" + field + "'!");

					if (reader.getCurrentToken() != null)
					{
						// Skips an unknown field's nested object or array, so the next step
						// reaches the following field name.
						reader.skipChildren();
					}
				}
			}

			// Checked only after the loop, so field order in the JSON does not matter; transMap is
			// optional.
			if (mapId == null)
				throw new MissingFieldException("mapId field is missing");

			if (communityId == null)
				throw new MissingFieldException("communityId field is missing");

			return new CommunityTransformMap(mapId, communityId, transMap);
		}
	}
}
