/*
 * Holds one network link as plain data (its id, the ids of its start and end nodes, a width and a
 * type) and moves it to and from JSON. parse reads one JSON object field by field and builds an
 * instance only once all five fields are present. write emits the same five field names, so its
 * output reads back through parse. Subclasses take over a parsed core through the copy
 * constructor, and links sort by id alone.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/** Resembles a single link between start and end nodes. */
public class LinkCore implements Comparable
{

    /** Identifier of this link. */
    protected LinkId linkId;


    /** Start nodeId of the link. */
    protected NodeId startNodeId;


    /** End nodeId of the link. */
    protected NodeId endNodeId;


    /** Width of the link. */
    private Double width;


    /** Link type as defined in {@link LinkType} */
    private LinkType type;


    /** private constructor */
    private LinkCore(LinkId linkId, NodeId startNodeId, NodeId endNodeId, double width, LinkType type)
    {
        this.linkId = linkId;
        this.startNodeId = startNodeId;
        this.endNodeId = endNodeId;
        this.width = width;
        this.type = type;
    }


    /** Constructor. */
    public LinkCore(LinkCore core)
    {
        // Copies the five field values from another core so a subclass can wrap a parsed LinkCore;
        // the id objects are shared, not duplicated.
        this(core.linkId, core.startNodeId, core.endNodeId, core.width, core.type);
    }


    /** @return the link id */
    public final LinkId getLinkId()
    {
        return this.linkId;
    }


    /** @return the start node */
    public final NodeId getStartNodeId()
    {
        return this.startNodeId;
    }


    /** @return the end node */
    public final NodeId getEndNodeId()
    {
        return this.endNodeId;
    }


    /** @return the link width */
    public final Double getWidth()
    {
        return this.width;
    }


    /** @return the link type */
    public final LinkType getType()
    {
        return this.type;
    }


    @Override
    public String toString()
    {
        String ret = "";
        ret += "Link: linkId = " + this.linkId;
        ret += ", startNodeId = " + this.startNodeId;
        ret += ", endNodeId = " + this.endNodeId;
        ret += ", width = " + this.width;
        ret += ", type = " + this.type;

        return ret;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Starts from 1 and multiplies by 31 before adding each field, with a null field counted
        // as 0. It uses the same five fields that equals compares, so equal cores hash alike.
        result = (prime * result) + ((this.endNodeId == null) ? 0 : this.endNodeId.hashCode());
        result = (prime * result) + ((this.linkId == null) ? 0 : this.linkId.hashCode());
        result = (prime * result) + ((this.startNodeId == null) ? 0 : this.startNodeId.hashCode());
        result = (prime * result) + ((this.type == null) ? 0 : this.type.hashCode());
        result = (prime * result) + ((this.width == null) ? 0 : this.width.hashCode());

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

        final LinkCore other = (LinkCore) obj;
        if (this.endNodeId == null)
        {
            if (other.endNodeId != null)
                return false;
        }
        else if (!this.endNodeId.equals(other.endNodeId))
            return false;

        if (this.linkId == null)
        {
            if (other.linkId != null)
                return false;
        }
        else if (!this.linkId.equals(other.linkId))
            return false;

        if (this.startNodeId == null)
        {
            if (other.startNodeId != null)
                return false;
        }
        else if (!this.startNodeId.equals(other.startNodeId))
            return false;

        // Enum constants are singletons, so identity comparison is enough for the type and also
        // covers both being null.
        if (this.type != other.type)
            return false;

        if (this.width == null)
        {
            if (other.width != null)
                return false;
        }
        else if (!this.width.equals(other.width))
            return false;

        return true;
    }


    /**
     * @param jp
     *            json reader.
     * @return
     *         A new {@link LinkCore} object based on the json.
     */
    public static LinkCore parse(JsonReader jp) throws ParseException, IOException
    {
        int i = 0;
        LinkId linkId = null;
        NodeId startNodeId = null;
        NodeId endNodeId = null;
        Double width = null;
        LinkType type = null;

        // Each pass reads one field name and then steps onto its value. The loop ends at the
        // object's closing brace, and a later duplicate field overwrites an earlier one.
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            // Caps the object at 1000 fields, so a malformed stream fails with a ParseException
            // instead of looping on.
            if (i++ >= 1000)
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            final String field = jp.getCurrentName();
            jp.nextToken();

            if ("linkId".equals(field))
            {
                final int value = jp.getIntValue();
                linkId = new LinkId(value);
                continue;
            }
            else if ("startNodeId".equals(field))
            {
                final int value = jp.getIntValue();
                startNodeId = new NodeId(value);
                continue;
            }
            else if ("endNodeId".equals(field))
            {
                final int value = jp.getIntValue();
                endNodeId = new NodeId(value);
                continue;
            }
            else if ("width".equals(field))
            {
                final double value = jp.getDoubleValue();
                width = value;
                continue;
            }
            else if ("type".equals(field))
            {
                final String value = jp.getText();
                // Matches the label ignoring case, so "stairs" gives STAIRS; an unknown label
                // throws IllegalArgumentException out of parse.
                type = LinkType.fromString(value);
                continue;
            }
            else if (jp.getCurrentToken() != null)
            {
                // Unknown fields are skipped together with any nested object or array they hold,
                // so they do not derail the field loop.
                jp.skipChildren();
            }
        }

        // All five fields are required, and they are checked in this order, so the first missing
        // one names the exception. Example:
        // {"linkId":7,"startNodeId":1,"endNodeId":2,"width":1.5,"type":"stairs"} yields link 7
        // from node 1 to node 2, width 1.5, type STAIRS.
        if (linkId == null)
            throw new MissingFieldException("linkId object is missing");
        if (startNodeId == null)
            throw new MissingFieldException("startNodeId field is missing");
        if (endNodeId == null)
            throw new MissingFieldException("endNodeId field is missing");
        if (width == null)
            throw new MissingFieldException("width field is missing");
        if (type == null)
            throw new MissingFieldException("type field is missing");

        final LinkCore linkCore = new LinkCore(linkId, startNodeId, endNodeId, width, type);

        return linkCore;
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
        // Writes only the fields, not the enclosing braces, so the caller must start and end the
        // JSON object around this call. The type is written by its enum name, which parse accepts.
        jwg.writeNumberField("linkId", this.linkId.value);
        jwg.writeNumberField("startNodeId", this.startNodeId.value);
        jwg.writeNumberField("endNodeId", this.endNodeId.value);
        jwg.writeNumberField("width", this.width.doubleValue());
        jwg.writeStringField("type", this.type.toString());
    }


    @Override
    public int compareTo(Object thatinObj)
    {
        // Orders by link id alone, so two cores with the same id but different nodes compare as 0
        // even though equals is false. A non-LinkCore argument throws ClassCastException.
        final LinkCore thatLinkCore = (LinkCore) thatinObj;
        final LinkId thisId = this.linkId;
        final LinkId thatId = thatLinkCore.linkId;

        return thisId.compareValue(thatId);
    }

}
