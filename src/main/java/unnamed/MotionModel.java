package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Particle filter propagation model that moves particles according to a step estimate.
 * Includes both normal step updates and time steps to simulate elapsed time without measurements.
 */
public abstract class MotionModel {
	/**
	 * Network map instance used by the step model.
	 */
	protected final NetworkMap map;
	
	/**
	 * Navigation filter settings.
	 */
	protected static final NavigationSettings config = NavigationSettings.getInstance();
	
	/**
	 * Creates a motion model from the specified network map.
	 * @param map network map instance used to check and handle movement of particles
	 */
	public MotionModel(NetworkMap map) {
		this.map = map;
	}
	
	/**
	 * Sampler-specific approach to moving particles within the map.
	 * @param p particle to move (not null)
	 * @param heading absolute (geographic) heading to use
	 * @param dir movement direction (either +1 or -1)
	 * @return new particle position which may be different from the current position
	 */
	protected abstract NetPosition moveParticle(NetPosition p, double heading, int dir);
	
	/**
	 * Returns +1 when the heading is within a quarter turn of the link's own direction, otherwise
	 * -1. An exact right angle gives +1, because the test is cos >= 0.
	 */
	private int headingSign(NetPosition p, double heading) {
		return Math.cos(heading - map.getLink(p.linkId).heading()) >= 0 ? +1 : -1;
	}

	/**
	 * Propagate the distribution using the step model.
	 * @param particles particle set to propagate with a step (distances only on links)
	 * @param step step information to apply in the propagation
	 */
	final protected void propagate(ParticleSet particles, Step step) {
		// Both arguments are the same count, so every particle is visited.
		int maxSize = Math.min(particles.getCount(), particles.getCount());
		for (int i = 0; i < maxSize; i++) {
			// Advance along the link (step length with noise)
			NetPosition p = particles.getPosition(i);
			// The noise can make delta negative, and a negative delta moves the particle against
			// the chosen sign.
			double delta = step.length + RandomUtil.gaussian(0, config.stepLengthStdDev);
		
			// Pick direction by the heading, or at random if headings are not used
			double dir, stride;
			// The step heading is used only when headings are enabled and the heading method
			// includes a time update. Any other mode falls through to a random direction.
			if (config.useHeading && (config.headingMethod.equals(UpdateMode.TIME_AND_MEASUREMENT_UPDATE) || config.headingMethod.equals(UpdateMode.TIME_UPDATE_ONLY))) {
				dir = map.getGeoRef().orientationOffset(step.heading) + RandomUtil.gaussian(0, config.headingStdDev); // geographic
				stride = delta;
			} else {
				dir = 2 * Math.PI * RandomUtil.nextDouble(); // random
				// A random direction gives no reason to prefer either way along the link, so the
				// stride is doubled. For example, a step of 0.7 with no noise moves the particle
				// 1.4 along the link.
				stride = 2 * delta; // doubled stride for random directions
			}
			
			// Check and handle movement along the link into the graph structure
			int sign = headingSign(p, dir);
			// The distance is advanced before moveParticle, so the subclass sees a position that
			// may already lie past a node or off the link.
			p.distance += sign * stride;
			NetPosition n = moveParticle(p, dir, sign);
			// The result is copied before it is stored, so the set never holds the same object
			// that moveParticle returned.
			particles.setPosition(i, new NetPosition(n));
		}
	}
	
	/**
	 * Randomly diffuse particles over time to simulate particle spreading during a time
	 * interval without any movement measurements. Creates a random step based on the 
	 * time interval specified and applies it to all particles.
	 * @param particles particle set to propagate with a elapsed time
	 * @param dt if non-positive, disables the update
	 */
	final public void diffuse(ParticleSet particles, double dt) {
		// Skip diffusion if timer is disabled
		if (dt <= 0) { return; }

		// Apply random walk model
		for (int i = 0; i < particles.getCount(); i++) {
			// Create a step by elapsed time
			NetPosition p = particles.getPosition(i);
			// The spread grows with the square root of elapsed time. For example, dt = 4 doubles
			// the standard deviation compared with dt = 1.
			double stdDev = config.stepLengthStdDev * Math.sqrt(dt);
			double delta = config.stepLength + RandomUtil.gaussian(0, stdDev);
			double dir = 2 * Math.PI * RandomUtil.nextDouble();

			// Advance along the link
			int sign = headingSign(p, dir);
			p.distance += sign * delta;
			// On escalator links an extra dt * 0.75 is added in the link's positive direction
			// whatever the sign is. For example, dt = 2 adds 1.5.
			double ESCALATOR_SPEED = 0.75;
			p.distance += map.getLink(p.linkId).getType().equals(LinkType.ESCALATOR) ? dt * ESCALATOR_SPEED : 0.0;

			// Check and handle movement along the link into the graph structure
			NetPosition n = moveParticle(p, dir, sign);
			// Unlike propagate, the returned position is stored without copying.
			particles.setPosition(i, n);
		}
	}

	/**
	 * Selects a link in the graph starting from a given node based on turn probabilities.
	 * <p>Computes turn weights according to angular distance and a small constant
	 * component, capped to the interval [0, 1].
	 * @param n node to traverse from (not null)
	 * @param dir direction of the movement (geographic)
	 * @return new link to traverse to
	 */
	protected final GraphLink selectEdge(NodeId n, double dir) {
		// The list is copied so the weighting and the selection below work on a fixed order of
		// links.
		List<GraphLink> links = new ArrayList<>(map.getLinksOfNode(n));

		// Calculate the weights for all links connected to the node
		final double BASE_WEIGHT = 0.2;
		double[] weights = new double[links.size()];
		double sum = 0;

		for (int i = 0; i < weights.length; i++) {
			GraphLink link = links.get(i);

			// Difference to the link direction as seen from the node
			double forDiff = dir - (n.equals(link.startNode.getNodeId()) ? link.heading() : n.equals(link.endNode.getNodeId()) ? link.heading() + Math.PI : 0);
			forDiff = MathUtil.wrapSymmetric(forDiff, 2 * Math.PI);
			double forWeight = Math.pow(forDiff, 2);

			// Compute the total weight (cap it to prevent numerical errors)
			double exponent = Math.exp(-1.0 * forWeight);
			// The weight lies in [0.2, 1]. A perfect match gives exp(0) + 0.2, which is capped to
			// 1, so the near-zero branch below is reached only when there are no links.
			weights[i] = Math.max(0, Math.min(1, 1.0 * exponent + BASE_WEIGHT));
			sum += weights[i];
		}

		// Special case: no usable weights (distribute uniformly)
		if (sum <= 1E-12) {
			for (int i = 0; i < weights.length; i++) {
				weights[i] = 1.0 / weights.length;
			}
		} else {
			for (int i = 0; i < weights.length; i++) {
				// Normalize the weight to sum to one
				weights[i] /= sum;
			}
		}

		// Choose the link to continue (roulette wheel)
		double accumulation = 0, q = RandomUtil.nextDouble();
		int bestIdx;
		// If rounding leaves the total just below q, the loop ends with bestIdx equal to the
		// length and the get below throws. It also throws when the node has no links.
		for (bestIdx = 0; bestIdx < weights.length; bestIdx++) {
			accumulation += weights[bestIdx];
			if (q <= accumulation) { break; }
		}
		return links.get(bestIdx);
	}
}
