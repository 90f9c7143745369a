/*
 * Marks a point on the network as a link id plus a distance along that link, measured from its
 * start, with value equality, JSON reading and writing, and copying. parse and write use the same
 * two field names, linkId and distance, so written output reads back into an equal position.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/** Network position pinpointed by link at certain distance from link start. */
public class NetPosition
{

    /** Link ID. */
    public LinkId linkId;


    /** Distance from link start. */
    public double distance;


    /** Constructor. */
    public NetPosition(NetPosition position)
    {
        // Copies the fields; the LinkId object itself is shared with the source position.
        this.linkId = position.linkId;
        this.distance = position.distance;
    }


    /** Constructor. */
    public NetPosition(LinkId linkId, double distance)
    {
        this.linkId = linkId;
        this.distance = distance;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64 bits of the double into an int by XORing its two halves, matching the
        // bit-level comparison in equals.
        final long temp = Double.doubleToLongBits(this.distance);
        result = (prime * result) + (int) (temp ^ (temp >>> 32));
        result = (prime * result) + ((this.linkId == null) ? 0 : this.linkId.hashCode());

        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (this.getClass() != obj.getClass())
            return false;

        final NetPosition other = (NetPosition) obj;
        // Comparing raw bits makes NaN equal to NaN and keeps 0.0 apart from -0.0, in line with
        // hashCode.
        if (Double.doubleToLongBits(this.distance) != Double.doubleToLongBits(other.distance))
            return false;

        if (this.linkId == null)
        {
            if (other.linkId != null)
                return false;
        }
        else if (!this.linkId.equals(other.linkId))
            return false;

        return true;
    }


    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("NetPos: ");
        builder.append("linkId = ").append(this.linkId);
        builder.append(", distance = ").append(this.distance);

        return builder.toString();
    }


    /**
     * @param jp
     *            json reader.
     * @return
     *         A new {@link NetPosition} object based on the json.
     */
    public static NetPosition parse(JsonReader jp) throws ParseException, IOException
    {
        int i = 0;
        LinkId linkId = null;
        // Boxed so a missing distance stays null and can be told apart from an explicit 0.
        Double distance = null;

        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            // Caps the object at 1000 fields; unknown fields, with anything nested in them, are
            // skipped below. Example: {"linkId":4,"distance":2.5} gives a position 2.5 along link
            // 4.
            if (i++ >= 1000)
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            final String field = jp.getCurrentName();
            jp.nextToken();

            if ("linkId".equals(field))
            {
                final int linkIdInt = jp.getIntValue();
                linkId = new LinkId(linkIdInt);
                continue;
            }
            else if ("distance".equals(field))
            {
                distance = jp.getDoubleValue();
                continue;
            }
            else if (jp.getCurrentToken() != null)
            {
                jp.skipChildren();
            }
        }

        // Both fields are required, and the link id is checked first.
        if (linkId == null)
            throw new MissingFieldException("linkId object is missing");
        if (distance == null)
            throw new MissingFieldException("distance field is missing");

        return new NetPosition(linkId, distance);
    }


    /**
     * Writes the content of the object to the given {@link JsonWriter}.
     * 
     * @param jwg
     *            The output from which contents of the object are written into.
     * @throws IOException
     */
    public final void write(JsonWriter jwg) throws IOException
    {
        // Writes only the two fields, so the caller opens and closes the enclosing JSON object.
        jwg.writeNumberField("linkId", this.linkId.value);
        jwg.writeNumberField("distance", this.distance);
    }


    /**
     * Creates a copy with the same link id and distance.
     */
    @Override
    public Object clone()
    {
        // Builds a new instance rather than calling Object.clone, so no CloneNotSupportedException
        // can arise; the LinkId is shared, not copied.
        return new NetPosition(this.linkId, this.distance);
    }
}
