package unnamed;

/**
 * Update model that applies heading difference using a Gaussian distribution with
 * soft-handling of dead-ends.
 */
public final class HeadingDependentSoftDeadEndUpdate extends ParticleWeightUpdate {
    /**
     * Creates a toolkit for the updaters.
     * @param map network map reference
     */
    public HeadingDependentSoftDeadEndUpdate(NetworkMap map) {
        super(map);
    }

    @Override
    public final void updateWeights(ParticleSet particles, Step step) {
        double geoHeading = map.getGeoRef().orientationOffset(step.heading);
        Double cost;
        
        // Compute the new weights based on step model probabilities
        this.weights = new double[particles.getCount()];
        for (int i = 0; i < particles.getCount(); i++) {
            NetPosition p = particles.getPosition(i);
            GraphLink link = map.getLink(p.linkId);
            double dist;

            // Get the heading difference between the link and step heading
            double weight;
            // There is no hard dead-end rule here: only the floor check zeroes the weight. Dead
            // ends are handled by the reduction below.
            if (NetworkMap.isCrossFloor(link) && !config.allowNetworkMapBasedFloorTransitions) {
                // Floor transitions on the network map are not allowed
                weight = 0.0;
            } else {
                dist = geoHeading - link.heading(); dist = MathUtil.wrapSymmetric(dist, Math.PI);
                weight = gaussianWeight(dist);

                // A null cost means nothing was found within the threshold, and the weight is left
                // unchanged.
                if ((cost = map.getDeadEndDistance(p, config.deadEndDistanceThreshold)) != null) {
                    // Apply a reduction to the area near the dead end
                    weight *= (1.0 - config.softDeadEndFactor) * (1.0 - (config.deadEndDistanceThreshold - cost.doubleValue()) / config.deadEndDistanceThreshold) + config.softDeadEndFactor;
                }
                
            }

            // Update the particle weight
            particles.scaleWeight(i, weight);
            this.weights[i] = weight;
        }
    }
}
