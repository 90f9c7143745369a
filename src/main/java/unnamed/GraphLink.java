package unnamed;

import com.dorvofen.location.LocationException;

/**
 * Link verbose implementation for {@link NetworkGraph}.
 * 
 * It contains objects for {@link #startNode} and {@link #endNode} start and end nodes of the link.
 */
public final class GraphLink extends LinkCore
{

    /**
     * Reference to the Node at the start of this link.
     */
    public Node startNode;


    /**
     * Reference to the Node at the end of this link.
     */
    public Node endNode;


    /** Constructor. */
    public GraphLink(LinkCore core, Node startNode, Node endNode) throws LocationException
    {
        super(core);
        // Each node must carry the id that the core link records, so the link and its nodes agree.
        if (!startNode.getNodeId().equals(this.getStartNodeId()))
            throw new LocationException("Inconsistent node id!");
        if (!endNode.getNodeId().equals(this.getEndNodeId()))
            throw new LocationException("Inconsistent node id!");

        this.startNode = startNode;
        this.endNode = endNode;
    }


    /**
     * Exactly half way counts as closer to the end, because the comparison is strict.
     */
    private boolean isCloserToStart(double distanceFromStart)
    {
        if (distanceFromStart < (this.length() - distanceFromStart))
            return true;
        else
            return false;
    }


    /**
     * Returns the node nearest to the point at the given distance from the start node.
     * 
     * @param distanceFromStart
     *            the distance from the start of this link.
     * @return
     *         start or end node depending on which is closest to the point.
     */
    public final Node nearestNode(double distanceFromStart)
    {
        if (this.isCloserToStart(distanceFromStart))
            return this.startNode;
        return this.endNode;
    }


    /**
     * Returns the distance to the closest (start or end) node.
     * 
     * @param distanceFromStart
     *            the distance to the start of this link.
     * 
     * @return
     *         the distance to the start or end node of this link.
     */
    public final double distanceToNearestNode(double distanceFromStart)
    {
        // Returns the distance to whichever node nearestNode would pick for the same input.
        if (this.isCloserToStart(distanceFromStart))
            return distanceFromStart;
        else
            return (this.length() - distanceFromStart);
    }


    /**
     * @return
     *         the distance (or length) of this link.
     */
    public final double length()
    {
        // Computed from node positions on every call rather than stored, so it follows any change
        // to the nodes.
        return this.startNode.getPosition().distanceTo(this.endNode.getPosition());
    }


    /**
     * @return
     *         the (carthesian) heading of this link (from start->end).
     */
    public final double heading()
    {
        return this.startNode.getPosition().bearingTo(this.endNode.getPosition());
    }


    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("Link: ");
        builder.append("[core=").append(super.toString());
        builder.append(", distance = ").append(this.length());
        builder.append(", heading = ").append(this.heading()).append("]");

        return builder.toString();
    }
}
