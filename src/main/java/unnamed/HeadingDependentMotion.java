package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Heading dependent motion model that moves particles randomly at junctions based
 * on turn angles. The model moves the particles one node forward at a time while
 * a node is reached by the movement.
 */
public final class HeadingDependentMotion extends MotionModel {
	/**
	 * Heading dependent motion model, simulating particle spreading by step heading.
	 * @param map network map instance (not null)
	 */
	public HeadingDependentMotion(NetworkMap map) {
		super(map);
	}
	
	/**
	 * Steps across nodes one at a time until the position no longer lies on a node.
	 */
	@Override
	public final NetPosition moveParticle(NetPosition p, double heading, int dir) {
		NodeId n = null;

		// Keep updating particles until there are no nodes reached anymore
		while ((n = map.getNodeAt(p)) != null) {
			List<GraphLink> links = new ArrayList<>(map.getLinksOfNode(n));
			int linkCount = links.size();

			// Choose a new link
			LinkId next = null;
			// A node with no links ends the loop: the distance is set to 0 and the particle stays
			// on its current link.
			if (linkCount == 0) {
				p.distance = 0.0;
				return p;
			} else if (linkCount == 1) {
				next = links.get(0).getLinkId();
			} else {
				int[] validLinks = new int[linkCount];
				int count = 0;

				for (int i = 0; i < linkCount; i++) {
					double diff = heading - links.get(i).heading();
					// A link is kept only if its heading is within pi/3 of pi away from the
					// movement heading, as measured by angularDistance.
					if (MathUtil.foldToQuadrant(diff, Math.PI) > Math.PI / 3) { continue; }
					validLinks[count++] = i;
				}

				// Check if we have any valid options
				if (count > 0) {
					// Picks uniformly among the matching links. The turn weights in selectEdge are
					// not used here.
					next = links.get(validLinks[RandomUtil.nextInt(count)]).getLinkId();
				} else {
					// Uniform random choice if no link matches the heading
					int random = RandomUtil.nextInt(linkCount);
					next = links.get(random).getLinkId();
				}
			}

			// Set the particle on the link and set the distance
			p = map.moveToLink(p, next, false);
		}

		// Return the updated position
		return p;
	}
}
