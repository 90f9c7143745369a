package unnamed;

/**
 * This class represents the ID of an associated node using an integer for
 * efficient lookup and indexing.
 */
public class NodeId implements Comparable {
    public int value;

    /**
     * Creates a new node ID from the given integral ID.
     *
     * @param nodeId the node ID used to uniquely identify the node.
     */
    public NodeId(int nodeId) {
        this.value = nodeId;
    }

    @Override
    public String toString() {
        return "" + value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equal values give equal hashes, in line with equals and compareTo.
        result = prime * result + value;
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
        NodeId other = (NodeId) obj;
        if (value != other.value)
            return false;
        return true;
    }

    @Override
    public int compareTo(Object other) {
        NodeId otherNodeId = (NodeId) other;
        // Compares directly instead of subtracting, so values near the int limits cannot overflow.
        if (value == otherNodeId.value) {
            return 0;
        } else {
            if (value < otherNodeId.value) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
