/*
 * Position in JSON input, made of a source object, byte and character offsets, a line and a
 * column. No member changes these after construction. equals and hashCode cover all five, while
 * toString shows only the source, line and column.
 */
package unnamed;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class JsonLocation implements Serializable {
    private Object sourceRef;
    private long byteOffset;
    private long charOffset;
    private int lineNr;
    private int columnNr;

    public JsonLocation(Object srcRef, long totalChars, int lineNr, int colNr) {
        this(srcRef, -1, totalChars, lineNr, colNr);
    }

    private JsonLocation(Object srcRef, long totalBytes, long totalChars,
            int lineNr, int colNr) {
        sourceRef = srcRef;
        // Every instance stores -1 here, so byteOffset never makes two locations unequal.
        byteOffset = -1L;
        charOffset = totalChars;
        this.lineNr = lineNr;
        columnNr = colNr;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(80);
        sb.append("[Source: ");

        if (sourceRef == null) {
            sb.append("UNKNOWN");
        } else {
            sb.append(sourceRef.toString());
        }

        sb.append("; line: ");
        sb.append(lineNr);
        sb.append(", column: ");
        sb.append(columnNr);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int hash = sourceRef == null ? 1 : sourceRef.hashCode();
        hash ^= lineNr;
        hash += columnNr;
        hash ^= (int) charOffset;
        hash += (int) byteOffset;
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof JsonLocation)) {
            return false;
        }

        JsonLocation other = (JsonLocation) o;
        // Two null sources count as equal; a null and a non-null source do not.
        if (sourceRef == null) {
            if (other.sourceRef != null) {
                return false;
            }
        } else if (!sourceRef.equals(other.sourceRef)) {
            return false;
        }

        return (lineNr == other.lineNr) && (columnNr == other.columnNr) &&
                (charOffset == other.charOffset) && (byteOffset == other.byteOffset);
    }
}
