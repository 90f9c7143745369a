package unnamed;

/**
 * Weight update implementation that ignores the step heading.
 * Only dead ends and floor transitions affect the weights.
 */
public final class IgnoreHeadingUpdate extends ParticleWeightUpdate {
    /**
     * Creates a toolkit for the updaters.
     * @param map network map reference
     */
    public IgnoreHeadingUpdate(NetworkMap map) {
        super(map);
    }

    @Override
    public final void updateWeights(ParticleSet particles, Step step) {
        // Compute the new weights
        this.weights = new double[particles.getCount()];

        for (int i = 0; i < particles.getCount(); i++) {
            NetPosition p = particles.getPosition(i);
            GraphLink link = map.getLink(p.linkId);

            // Check for dead ends and floor transitions
            double weight;
            // Particles for which isNearDeadEnd is true get an almost-zero weight instead of zero,
            // so they can still survive resampling if every particle is affected.
            if (map.isNearDeadEnd(p, config.deadEndDistanceThreshold)) {
                weight = 1E-12;
            } else if (NetworkMap.isCrossFloor(link) && !config.allowNetworkMapBasedFloorTransitions) {
                // A weight of zero removes the particle after scaling.
                weight = 0.0;
            } else {
                weight = 1;
            }

            // Update the particle weight
            particles.scaleWeight(i, weight);
            // The factor is stored as well as applied, so weights keeps the last update per
            // particle index.
            this.weights[i] = weight;
        }
    }
}
