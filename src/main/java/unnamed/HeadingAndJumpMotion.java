package unnamed;

/**
 * Model for randomly sampling jump distances along links selected by heading-based
 * weights and the length of the selected link.
 */
public class HeadingAndJumpMotion extends MotionModel {
	/**
	 * Heading dependent motion model, simulating particle spreading by step heading.
	 * @param map network map instance (not null)
	 */
	public HeadingAndJumpMotion(NetworkMap map) {
		super(map);
	}
	
	@Override
	public NetPosition moveParticle(NetPosition p, double heading, int dir) {
		return moveAlongEdge(p, heading, dir, false);
	}

	/**
	 * stickToDeadEnds affects only the first move onto the selected link. The node loop below
	 * always passes false.
	 */
	final protected NetPosition moveAlongEdge(NetPosition p, double heading, int dir, boolean stickToDeadEnds) {
		// Move using a random jump scaled by the length of the selected link
		GraphLink link = map.getLink(p.linkId);
		NodeId n = link.nearestNode(p.distance).getNodeId();
		GraphLink newEdge = selectEdge(n, heading);
		// The jump is uniform in [0, length * simulatorTestJumpFactor) of the newly selected link.
		// It is applied along the current link in direction dir.
		double jumpDist = RandomUtil.nextDouble() * newEdge.length() * config.simulatorTestJumpFactor;
		NetPosition jumped = new NetPosition(p.linkId, p.distance + dir * jumpDist);

		// If the point is now on the original node, skip it and go to new selected link
		NodeId onNode = map.getNodeAt(jumped);
		// The jumped position is used only when it lands back on node n. Otherwise p keeps its
		// incoming value and the jump is discarded.
		if (onNode != null && n.equals(onNode)) {
			p = map.moveToLink(jumped, newEdge.getLinkId(), stickToDeadEnds);
		}
		
		// Check and handle movement along the link into the graph structure
		while ((n = map.getNodeAt(p)) != null) {
			newEdge = selectEdge(n, heading);
			p = map.moveToLink(p, newEdge.getLinkId(), false);
		}

		// Return the updated position
		return p;
	}
}
