package unnamed;

/**
 * Results of a particle filter update, including the reinitialization applied.
 */
public enum UpdateResult {
	/** Particle weights updated with the measurements and resampling carried out. */
	STANDARD_UPDATE(false, false),
	/** Particle set reinitialized on the local graph. */
	LOCAL_REINIT(true, false),
	/** Particle set reinitialized on the floors. */
	FLOOR_REINIT(true, false),
	/** Particle set reinitialized after a floor change detection. */
	FLOOR_CHANGE_DETECTION_REINIT(true, false),
	/** Particle set reinitialized from the measurements globally. */
	GLOBAL_REINIT(true, false),
	/** No update carried out as no reinitialization succeeded. */
	NO_UPDATE(false, true),
	/** No update allowed by the health state. */
	NO_UPDATE_HEALTHSTATE(false, true),
	/** No update allowed by the navigation filter options. */
	NO_UPDATE_NAVFILTER(false, true),
	/** No update due to no usable WiFi measurements. */
	NO_USED_WIFI(false, false);
	
    /**
     * Gets a clone of the enumeration values.
     * @return an array containing the constants of this enum type, in the order they are declared
     */
    public static UpdateResult[] getValues() {
    	return values();
    }
	
    /**
     * Parses value based on an enum name.
     * @param s value to parse from its textual representation
     * @return new enum value
     * @throws IllegalArgumentException if the parsing fails
     */
    public static UpdateResult parse(String s) {
		return Enum.valueOf(UpdateResult.class, s);
	}
	
    /**
     * Creates a result type.
     * @param reset whether the particle set was reinitialized
     * @param error whether the update was rejected
     */
    private UpdateResult(boolean reset, boolean error) {
    }
}
