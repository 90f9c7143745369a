/*
 * Holds a route as an ordered list of link ids plus optional start and end positions, and keeps a
 * separate copy of both positions from construction so that later edits can be undone with
 * restoreOriginal. Instances come only from parse, which requires the link list, and write emits
 * the same field names that parse reads, omitting absent positions. Equality and hashing use the
 * link list and the current positions but ignore the saved originals.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NetworkPath {
    /** The sequence of link ids that define this network path. */
    private List<LinkId> linkIds;
    
    /**
     * Current endpoints of the path; either may be null when the parsed object had no such field.
     */
    private NetPosition startPosition;
    private NetPosition endPosition;

    /**
     * Snapshots of the endpoints as they were at construction, held as separate objects so
     * in-place edits to the current positions do not reach them.
     */
    private NetPosition originalStartPosition;
    private NetPosition originalEndPosition;
    
    /**
     * Private, so parse is the only way to build a path and linkIds is never null afterwards.
     */
    private NetworkPath(List<LinkId> linkIds,
                        NetPosition startPosition,
                        NetPosition endPosition
    ) {
        this.linkIds = linkIds;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        if (startPosition != null) {
            this.originalStartPosition = new NetPosition(startPosition);
        } else {
            this.originalStartPosition = null;
        }
        if (endPosition != null) {
            this.originalEndPosition = new NetPosition(endPosition);
        } else {
            this.originalEndPosition = null;
        }
    }

    
    /**
     * Builds fresh objects from the snapshots on every call, so the restored positions can be
     * edited and restored again without altering the snapshots.
     */
    public final void restoreOriginal() {
        // An absent original position is restored as absent.
        this.startPosition = originalStartPosition == null ? null : new NetPosition(originalStartPosition);
        this.endPosition = originalEndPosition == null ? null : new NetPosition(originalEndPosition);
    }

    /**
     * Uses the same three fields as equals, so two paths differing only in their originals share a
     * hash code and compare equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((endPosition == null) ? 0 : endPosition.hashCode());
        result = prime * result + ((linkIds == null) ? 0 : linkIds.hashCode());
        result = prime * result + ((startPosition == null) ? 0 : startPosition.hashCode());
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
        NetworkPath other = (NetworkPath) obj;
        if (endPosition == null) {
            if (other.endPosition != null)
                return false;
        } else if (!endPosition.equals(other.endPosition))
            return false;
        if (linkIds == null) {
            if (other.linkIds != null)
                return false;
        } else if (!linkIds.equals(other.linkIds))
            return false;
        if (startPosition == null) {
            if (other.startPosition != null)
                return false;
        } else if (!startPosition.equals(other.startPosition))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "NetworkPath [linkIdSequence=" + linkIds
                + ", startPosition=" + startPosition
                + ", endPosition=" + endPosition
                + ", originalStartPosition=" + originalStartPosition
                + ", originalEndPosition=" + originalEndPosition
                + "]";
    }

    /**
     * Reads the members of a JSON object whose opening token has already been consumed, stopping
     * at its closing brace; a repeated field overwrites the earlier value.
     */
    public static NetworkPath parse(JsonReader r
    ) throws ParseException, IOException {
        // Caps the loop at 1000 fields so malformed input that never yields END_OBJECT fails with
        // ParseException instead of spinning.
        int antiInfiniteLoopCounter = 0;
        List<LinkId> linkIds = null;
        NetPosition startPosition = null;
        NetPosition endPosition = null;

        while (r.nextToken() != JsonToken.END_OBJECT) {
            if (antiInfiniteLoopCounter++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            String fieldName = r.getCurrentName();
            // Moves from the field name onto its value, which each branch below then consumes.
            r.nextToken();
            if ("startPosition".equals(fieldName)) {
                startPosition = NetPosition.parse(r);
                continue;
            }
            if ("endPosition".equals(fieldName)) {
                endPosition = NetPosition.parse(r);
                continue;
            }
            if ("linkIdSequence".equals(fieldName)) {
                // Expects an array of integers and reads until END_ARRAY; an empty array gives an
                // empty but non-null list.
                linkIds = new ArrayList<LinkId>();
                while (r.nextToken() != JsonToken.END_ARRAY) {
                    linkIds.add(new LinkId(r.getIntValue()));
                }
                continue;
            }
            // Unknown fields are skipped, including any nested object or array they hold.
            if (r.getCurrentToken() != null) {
                r.skipChildren();
            }
        }
        // Start and end positions are optional, but a path without links is rejected.
        if (linkIds == null) {
            throw new MissingFieldException(
                    "linkIdSequence object is missing");
        }
        return new NetworkPath(linkIds,
                startPosition, endPosition);
    }

    /**
     * Writes fields into an object the caller has already opened and must close; integer link
     * values and null-skipping match what parse accepts.
     */
    public final void write(JsonWriter o) throws IOException {
        o.writeArrayFieldStart("linkIdSequence");
        for (LinkId linkId : linkIds) {
            o.writeNumber(Integer.valueOf(linkId.value).intValue());
        }
        o.writeEndArray();
        if (startPosition != null) {
            o.writeObjectFieldStart("startPosition");
            startPosition.write(o);
            o.writeEndObject();
        }
        if (endPosition != null) {
            o.writeObjectFieldStart("endPosition");
            endPosition.write(o);
            o.writeEndObject();
        }
    }
}
