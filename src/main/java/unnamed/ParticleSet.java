/*
 * Keeps a particle filter's hypotheses as network positions with a parallel array of weights. The
 * constructor seeds every particle from the given seeds, applyWeights scales and renormalises the
 * weights, and maybeResample redraws positions with low-variance sampling when the weights become
 * too uneven or a countdown expires. reset redraws all particles from an outside list of
 * positions. After every resample the weights are made uniform again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Weighted set of NetPositions (particles).
 */
public final class ParticleSet {
    /** Set of position particles */
    public List<NetPosition> positions;
    /**
     * Entry i belongs to positions entry i; the length is fixed at the particle count given to the
     * constructor.
     */
    public double[] weights;
    private NavigationSettings settings = NavigationSettings.getInstance();

    /**
     * Counts calls to maybeResample left before a resample is forced regardless of weight spread.
     */
    private int resampleCountdown;

    /**
     * Every particle first takes the first seed's link and distance, with weights set to 1 and
     * then to 1/n, e.g. 0.25 each for four particles.
     */
    public ParticleSet(int nParticles, List<NetPosition> seeds) {
        // The seed list must not be empty. With one seed, every particle starts at that seed.
        LinkId linkId = seeds.get(0).linkId;

        positions = new ArrayList<NetPosition>();
        weights = new double[nParticles];
        resampleCountdown = settings.resampleInterval;

        for (int i = 0; i < nParticles; i++) {
            positions.add(new NetPosition(linkId, seeds.get(0).distance));
            weights[i] = 1;
        }

        normalizeWeights();

        // With several seeds, equal seed weights make each seed receive about nParticles / nSeeds
        // particles.
        if (seeds.size() > 1) {
            int nSeeds = seeds.size();
            double[] seedWeights = MathUtil.onesArray(nSeeds);
            this.reset(seeds, seedWeights);
        }
    }

    public final int getCount() {
        return positions.size();
    }

    public final NetPosition getPosition(int i) {
        return positions.get(i);
    }

    public final void scaleWeight(int i, double scale) {
        this.weights[i] *= scale;
    }

    /**
     * hypWeights must have at least getCount() entries; after scaling, the weights are normalised
     * so they again sum to one.
     */
    public final void applyWeights(double[] hypWeights) {
        for (int i = 0; i < this.getCount(); i++) {
            this.scaleWeight(i, hypWeights[i]);
        }

        MathUtil.normalizeInPlace(this.weights);
    }

    public final void setPosition(int i, NetPosition pos) {
        this.positions.set(i, new NetPosition(pos));
    }

    private void normalizeWeights() {
        int nPar = this.getCount();
        for (int i = 0; i < nPar; i++) {
            this.weights[i] = 1.0 / nPar;
        }
    }

    /**
     * The effective number is 1 / sum of squared weights: four equal weights of 0.25 give 4, while
     * one weight of 1 gives 1. The countdown is reset to resampleInterval on resampling and
     * decremented on every call, so with an interval of 3 a forced resample comes on every third
     * call after the first.
     */
    public final void maybeResample() {
        MathUtil.normalizeInPlace(this.weights);
        int nParticles = this.getCount();

        double ss = 0;
        for (int i = 0; i < this.getCount(); i++) {
            ss += this.weights[i] * this.weights[i];
        }
        double effectiveNumber = 1.0 / ss;

        if ((effectiveNumber < settings.minEffectiveNumber
                * nParticles
        ) || (this.resampleCountdown == 0)
        ) {
            // Selections refer to the old ordering, so positions are copied first; writing in
            // place would let a later particle pick up an already overwritten entry.
            List<NetPosition> oldPositions = new ArrayList<>();
            int[] selections = sampleIndices(this.weights, nParticles);

            for (int i = 0; i < nParticles; i++) {
                oldPositions.add(i, new NetPosition(this.positions.get(i)));
            }

            for (int i = 0; i < nParticles; i++) {
                this.positions.set(
                        i, new NetPosition(oldPositions.get(selections[i])));
            }

            this.normalizeWeights();

            this.resampleCountdown = settings.resampleInterval;
        }
        this.resampleCountdown--;
    }

    /**
     * Uses one random offset r and evenly spaced thresholds u = (i + r) / size walked once along
     * the cumulative weights. Example: weights 0.5, 0.25, 0.25 give cdf 0.5, 0.75, 1.0; with size
     * 4 and r = 0.2, u = 0.05, 0.3, 0.55, 0.8 select indices 0, 0, 1, 2.
     */
    private static int[] sampleIndices(double[] weights, int size) {
        /*
         * Draw random numbers and assign to particles
         * (low variance sampling).
         */

        double r = RandomUtil.nextDouble();

        double[] cdf = MathUtil.cumulativeSum(weights);

        int[] selection = new int[size];
        int ic = 0;
        for (int i = 0; i < size; i++) {
            double u = (i + r) / size;
            // Assumes normalized weights. If the last cdf value rounds below the largest u, the
            // last particle is taken.
            while (ic < cdf.length - 1 && cdf[ic] < u) {
                ic++;
            }
            selection[i] = ic;
        }

        return selection;
    }

    /**
     * Resamples the particles from the given positions according to the
     * given weights.
     *
     * @param subpositions Historical tracks specified as link and offset pairs.
     * @param weights      Confidence to assign to each historical track.
     */
    public final void reset(List<NetPosition> subpositions, double[] weights) {
        // Normalises the caller's array in place before anything else, even when subpositions is
        // empty and the particles are left unchanged.
        MathUtil.normalizeInPlace(weights);
        if (subpositions.size() == 0) {
            return;
        }
        int nParticles = this.getCount();
        // weights needs one entry per subposition so that each index drawn is valid in
        // subpositions.
        int[] selection = sampleIndices(weights, nParticles);

        for (int i = 0; i < nParticles; i++) {
            this.positions.set(
                    i, new NetPosition(subpositions.get(selection[i])));
        }
        this.normalizeWeights();
    }

    @Override
    public final String toString() {
        String result = "Set: \n";
        for (int i = 0; i < this.getCount(); i++) {
            result += "i: " + i + ", linkID="
                    + this.positions.get(i).linkId + ", d="
                    + this.positions.get(i).distance + ", w="
                    + this.weights[i] + "\n";
        }
        return result;
    }
}
