package unnamed;

import java.util.Random;

/**
 * The one source of randomness of the particle filter.
 */
public final class RandomUtil {
    /**
     * One shared Random. java.util.Random is thread-safe, but concurrent callers contend on it.
     */
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /** A normally distributed value with the given mean and standard deviation. */
    public static double gaussian(double mean, double std) {
        return mean + std * RANDOM.nextGaussian();
    }

    /** A uniformly distributed value in [0, 1). */
    public static double nextDouble() {
        return RANDOM.nextDouble();
    }

    /** A uniformly distributed int in [0, bound). */
    public static int nextInt(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }

    /** A uniformly chosen index of a list of the given size. */
    public static int nextIndex(int size) {
        // A size of 0 throws IllegalArgumentException, so an empty list has no index to choose.
        return RANDOM.nextInt(size);
    }
}
