package unnamed;

/**
 * Feature flag collection.
 */
public final class FeatureFlags {
	/**
	 * Singleton instance of the flags class.
	 */
	private static FeatureFlags instance = null;
	
	/** Global feature toggle. */
	public boolean enabled = true;
	
	private FeatureFlags() {
		// Private constructor for the singleton
	}
	
	/**
	 * Synchronized singleton shared instance of the feature flags.
	 * @return shared instance of the feature flags
	 */
	public static synchronized FeatureFlags getInstance() {
		// The method is synchronized, so concurrent first calls create only one instance.
		if (instance == null) { instance = new FeatureFlags(); }
		return instance;
	}
}
