package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The Node class describes a network links endpoint. Each has an integral
 * ID, a geographic position, and a type (such as DOOR, EXIT_ENTRANCE, STANDARD).
 */
public final class Node extends NodeCore {
    /**
     * Kept in a TreeSet, so GraphLink must be comparable, and iteration is in sorted order.
     */
    Set<GraphLink> links = new TreeSet<>();

    public Node(NodeCore core) {
        super(core);
    }

    /**
     * Determines if this node includes exactly one link.
     *
     * @return true if this node only has one input/output link, false otherwise.
     */
    public final boolean hasSingleLink() {
        if (this.links.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * IDs of links associated with this node as defined by {@link GraphLink}.
     *
     * @return set of link IDs, empty if no links associated with the node.
     */
    public final Set<LinkId> getLinkIds() {
        // A fresh set each time, so changes to it do not reach this node's links.
        Set<LinkId> linkIds = new TreeSet<LinkId>();
        for (GraphLink link : this.links) {
            linkIds.add(link.getLinkId());
        }
        return linkIds;
    }

    @Override
    public final String toString() {
        // Lists link IDs only and does not recurse into the links, which in turn refer back to
        // nodes.
        List<LinkId> temp = new ArrayList<>();
        for (GraphLink link : links) {
            temp.add(link.linkId);
        }
        return "Node [core=" + super.toString()
                + ", linkIds=" + temp
                + "]";
    }
}
