package unnamed;

/**
 * Heading-dependent weight update.
 */
public final class HeadingDependentUpdate extends ParticleWeightUpdate {
    /**
     * Creates a toolkit for the updaters.
     * @param map network map reference
     */
    public HeadingDependentUpdate(NetworkMap map) {
        super(map);
    }

    @Override
    public final void updateWeights(ParticleSet particles, Step step) {
        // The step heading is converted once for all particles.
        double geoHeading = map.getGeoRef().orientationOffset(step.heading);

        // Compute the new weights based on step model probabilities
        this.weights = new double[particles.getCount()];
        
        for (int i = 0; i < particles.getCount(); i++) {
            NetPosition p = particles.getPosition(i);
            GraphLink link = map.getLink(p.linkId);
            double dist;

            // Get the heading difference between the link and step heading
            double weight;
            if (map.isNearDeadEnd(p, config.deadEndDistanceThreshold)) {
                // Near-zero weight close to dead ends
                weight = 1E-12;
            } else if (NetworkMap.isCrossFloor(link) && !config.allowNetworkMapBasedFloorTransitions) {
                // Floor transitions on the network map are not allowed
                weight = 0.0;
            } else {
                // The difference is wrapped with a period of pi, so a link walked in either
                // direction scores the same.
                dist = geoHeading - link.heading(); dist = MathUtil.wrapSymmetric(dist, Math.PI);
                weight = gaussianWeight(dist);
            }

            // Update the particle weight
            particles.scaleWeight(i, weight);
            this.weights[i] = weight;
        }
    }
}
