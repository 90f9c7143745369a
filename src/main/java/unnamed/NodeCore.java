/*
 * Holds the id, position and type of a network node, all three of which must be present. parse
 * builds an instance from a JSON object with fields nodeId, position and type, and write emits the
 * same three fields, so output can be read back. The copy constructor gives the copy its own
 * Point3D while sharing the id and type objects.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * This class represent basic modeling of network link endpoint. It includes
 * node id, position, and type of node.
 */
public class NodeCore {

    private NodeId nodeId;

    private Point3D position;

    private NodeType type;

    /**
     * Private, so instances come from parse or from copying an existing NodeCore.
     */
    private NodeCore(NodeId nodeId, Point3D position, NodeType nodeType) {
        this.nodeId = nodeId;
        this.position = position;
        this.type = nodeType;
    }

    /**
     * Copies the position through Point3D's constructor; the NodeId object itself is shared with
     * the source.
     */
    public NodeCore(NodeCore other) {
        this(other.nodeId, new Point3D(other.position), other.type);
    }

    @Override
    public String toString() {
        return "NodeCore [nodeId=" + nodeId
                + ", position=" + position
                + ", type=" + type
                + "]";
    }

    /** Get the node ID of the current node. */
    public final NodeId getNodeId() {
        return nodeId;
    }

    /** Get the 3D position of the current node. */
    public final Point3D getPosition() {
        return position;
    }

    /**
     * Combines the same three fields that equals compares, keeping hashing consistent with
     * equality.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
        result = prime * result
                + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NodeCore other = (NodeCore) obj;
        if (nodeId == null) {
            if (other.nodeId != null)
                return false;
        } else if (!nodeId.equals(other.nodeId))
            return false;
        if (position == null) {
            if (other.position != null)
                return false;
        } else if (!position.equals(other.position))
            return false;
        // NodeType is an enum, so identity comparison is enough and also covers two nulls.
        if (type != other.type)
            return false;
        return true;
    }

    /**
     * Expects the reader positioned just inside the node object; an unrecognised type label makes
     * NodeType.fromLabel throw IllegalArgumentException, which passes straight out of this method.
     */
    public static NodeCore parse(JsonReader r)
            throws ParseException, IOException {
        int antiInfiniteLoopCounter = 0;
        NodeId nodeId = null;
        Point3D position = null;
        NodeType type = null;

        while (r.nextToken() != JsonToken.END_OBJECT) {
            if (antiInfiniteLoopCounter++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            String fieldName = r.getCurrentName();
            r.nextToken();
            if ("nodeId".equals(fieldName)) {
                nodeId = new NodeId(r.getIntValue());
                continue;
            }
            if ("position".equals(fieldName)) {
                position = Point3D.fromJson(r);
                continue;
            }
            if ("type".equals(fieldName)) {
                type = NodeType.fromLabel(r.getText());
                continue;
            }
            if (r.getCurrentToken() != null) {
                r.skipChildren();
            }
        }
        // Each of the three fields is required; missing any one aborts with MissingFieldException.
        if (nodeId == null) {
            throw new MissingFieldException(
                    "nodeId object is missing");
        }
        if (position == null) {
            throw new MissingFieldException(
                    "position field is missing");
        }
        if (type == null) {
            throw new MissingFieldException(
                    "type field is missing");
        }
        return new NodeCore(nodeId,
                position, type);
    }

    /**
     * Writes into an object the caller has opened. The type is written as the enum name, which
     * matches each constant's label, so fromLabel reads it back.
     */
    public final void write(JsonWriter o) throws IOException {
        o.writeNumberField("nodeId", nodeId.value);
        o.writeObjectFieldStart("position");
        position.writeJson(o);
        o.writeEndObject();
        o.writeStringField("type",
                type.toString());
    }
}
