package unnamed;

/**
 * Particle weight update using a Gaussian distribution for heading differences
 * and a linear reduction based on the distance to the nearest node.
 */
public final class HeadingAndDistanceDependentUpdate extends ParticleWeightUpdate {
    /**
     * Creates a toolkit for the updaters.
     * @param map network map reference
     */
    public HeadingAndDistanceDependentUpdate(NetworkMap map) {
        super(map);
    }

    @Override
    public final void updateWeights(ParticleSet particles, Step step) {
        // Compute the new weights based on step model probabilities
        this.weights = new double[particles.getCount()];
        
        for (int i = 0; i < particles.getCount(); i++) {
            NetPosition p = particles.getPosition(i);
            GraphLink link = map.getLink(p.linkId);
            double dist;

            // Check for floor transitions first
            if (NetworkMap.isCrossFloor(link) && !config.allowNetworkMapBasedFloorTransitions) {
                // Floor transitions on the network map are not allowed
                particles.weights[i] = 0.0;
                // This branch writes the weight directly instead of using scaleWeight, and it
                // leaves this.weights[i] at 0.
                continue;
            }

            // Get the heading difference between the link and step heading
            dist = map.getGeoRef().orientationOffset(step.heading) - link.heading(); dist = MathUtil.wrapSymmetric(dist, Math.PI);
            double weight = gaussianWeight(dist);

            // Blend towards one close to the nearest node
            dist = link.distanceToNearestNode(p.distance);
            // The blend radius is at least minNodeDistThreshold, or half the link length if that
            // is larger.
            double threshold = Math.max(link.length() / 2.0, config.minNodeDistThreshold);
            // Linear blend from the heading weight at the threshold to 1 at the node. For example,
            // weight 0.4, threshold 2 and dist 1 give 0.7.
            if (dist < threshold) { weight = (weight - 1) / threshold * dist + 1; }

            // Update the particle weight
            particles.scaleWeight(i, weight);
            this.weights[i] = weight;
        }
    }
}
