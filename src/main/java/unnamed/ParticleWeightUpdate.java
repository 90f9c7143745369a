package unnamed;

/**
 * Weight update mechanism for updating particle weights.
 */
public abstract class ParticleWeightUpdate {
    /**
     * Navigation filter settings.
     */
    protected NavigationSettings config;
    
    /**
     * Network map instance used for the computing the weights.
     */
    protected NetworkMap map;
    
    /**
     * Last-computed weights for the particles.
     */
    protected double[] weights;
    
    /**
     * Creates a toolkit for the updaters.
     * @param map network map reference
     */
    public ParticleWeightUpdate(NetworkMap map) {
        config = NavigationSettings.getInstance();
        this.map = map;
    }
    
    /**
     * Update sampled particle weights based on the match between network geometry and given constraints.
     * @param particles particle set to weight
     * @param step step information for the weight update
     */
    public abstract void updateWeights(ParticleSet particles, Step step);

    /**
     * Computes a weight from the heading difference between the link and the step.
     * @param dist angular distance between the particle and the step
     * @return scalar weighting factor [0, 1] based on the distances
     */
    public static double gaussianWeight(double dist) {
        // The settings are read on each call, so changes to the factors take effect at once.
        NavigationSettings config = NavigationSettings.getInstance();
        // The result is factor * exp(-expFactor * dist^2) + term, clamped to [0, 1]. For example,
        // factor 1, expFactor 1, term 0 and dist 1 give about 0.37.
        return Math.max(0.0, Math.min(1.0, 
                        config.headingDiffFactor * Math.exp(-1.0 * config.headingDiffExpFactor * Math.pow(dist, 2))
                        + config.headingDiffTerm));
    }
}
