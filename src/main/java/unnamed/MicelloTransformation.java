/*
 * Holds one floor's transformation parameters (a scale, a rotation in radians, an offset and an
 * origin) tied to a floor number and a level identifier, and reads them from a JSON object. parse
 * collects the six fields in any order from a streaming reader and throws MissingFieldException if
 * any is absent, so every instance it builds has all of them set.
 */
package unnamed;

import com.dorvofen.location.GeoCoordinate2D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.ParseException;
import java.io.IOException;

import com.dorvofen.location.MissingFieldException;
public class MicelloTransformation
{
	public double scale;
	public double rotationRad;
	public GeoCoordinate2D offset;
	public GeoCoordinate2D origin;

	public FloorNr slFloorNr;
	public int micelloLevelId;

	private MicelloTransformation(FloorNr slFloorNr, int micelloLevelId, double scale, double rotationRad, GeoCoordinate2D offset, GeoCoordinate2D origin)
	{
		this.slFloorNr = slFloorNr;
		this.micelloLevelId = micelloLevelId;

		this.scale = scale;
		this.rotationRad = rotationRad;
		this.offset = offset;
		this.origin = origin;
	}

	@Override
	public String toString()
	{
		return "MicelloTransformation{" +
				"scale=" + scale +
				", rotationRad=" + rotationRad +
				", offset=" + offset +
				", origin=" + origin +
				", slFloorNr=" + slFloorNr +
				", micelloLevelId=" + micelloLevelId +
				'}';
	}

	public static MicelloTransformation parse(JsonReader reader) throws ParseException, IOException
	{
		int iterations = 0;
		FloorNr slFloorNr = null;
		// Boxed types let null mean the field has not been seen yet, which the checks after the
		// loop rely on; a field given twice keeps its last value.
		Integer micelloLevelId = null;
		Double scale = null;
		Double rotationRad = null;
		GeoCoordinate2D offset = null;
		GeoCoordinate2D origin = null;

		// The loop is capped at 10000 tokens, so a malformed stream fails with ParseException
		// instead of looping forever.
		while (reader.nextToken() != JsonToken.END_OBJECT)
		{
			if (iterations++ >= 10000)
			{
				throw new ParseException("Hit the iteration threshold, parsing failed.");
			}

			final String field = reader.getCurrentName();

			// Steps from the field name onto its value, so each read below sees the value rather
			// than the name.
			reader.nextToken();
			if (field.equals("slFloorNr"))
			{
				// Wraps the integer value as a floor number, which CommunityTransformMap uses as
				// its map key.
				slFloorNr = new FloorNr(reader.getIntValue());
			}
			else if (field.equals("micelloLevelId"))
			{
				micelloLevelId = reader.getIntValue();
			}
			else if (field.equals("scale"))
			{
				scale = reader.getDoubleValue();
			}
			else if (field.equals("rotationRad"))
			{
				rotationRad = reader.getDoubleValue();
			}
			else if (field.equals("offset"))
			{
				offset = GeoCoordinate2D.parseJson(reader);
			}
			else if (field.equals("origin"))
			{
				origin = GeoCoordinate2D.parseJson(reader);
			}
			else
			{
				if (field != null)
					System.out.println("Unrecognized field '" + field + "'!");

				if (reader.getCurrentToken() != null)
				{
					// Skips an unknown field's nested content, so the loop resumes at the next
					// field name.
					reader.skipChildren();
				}
			}
		}

		if (slFloorNr == null)
			throw new MissingFieldException("slFloorNr field is missing");

		if (micelloLevelId == null)
			throw new MissingFieldException("micelloLevelId field is missing");

		if (scale == null)
			throw new MissingFieldException("scale field is missing");

		if (rotationRad == null)
			throw new MissingFieldException("rotationRad field is missing");

		if (offset == null)
			throw new MissingFieldException("offset field is missing");

		if (origin == null)
			throw new MissingFieldException("origin field is missing");

		// Reaching here means all six values were present, so unboxing the Integer and Doubles
		// cannot hit null.
		return new MicelloTransformation(slFloorNr, micelloLevelId, scale, rotationRad, offset, origin);
	}
}
