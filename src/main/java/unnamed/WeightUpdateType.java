package unnamed;

/**
 * Types of particle filter methods for weight updates available.
 */
public enum WeightUpdateType {
	/**
	 * Combined update method that uses both the difference between the heading and the
	 * link as well as the distance to the nearest node.
	 */
	HEADING_AND_DISTANCE_DEPENDENT_UPDATE("HEADING_AND_DISTANCE_DEPENDENT_UPDATE"),
	/** Simplified update taking only the heading information into account. */
	HEADING_DEPENDENT_UPDATE("HEADING_DEPENDENT_UPDATE"),
	/** 
	 * Heading-dependent weight update with a distance-weighted reduction near dead ends.
	 */
	HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END("HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END"),
	/** 
	 * Simplified map matching mechanism ignoring step heading information.
	 */
	IGNORE_HEADING_UPDATE("IGNORE_HEADING_UPDATE");
	
	/**
	 * String value for the configuration value.
	 */
	private final String key;

    /**
     * Creates a new type reference.
     * @param s string key for the value
     */
    private WeightUpdateType(String s) {
        // Each key equals the constant's name, so both parsers accept the same names apart from
        // case.
        key = s;
    }
	
	/**
	 * Parses type from a given enum name key.
	 * @param s string value to parse as enum name (case-sensitive)
	 * @return type instance matching the specified key
	 */
	public static WeightUpdateType parse(String s) {
		// Throws IllegalArgumentException for an unknown name.
		return Enum.valueOf(WeightUpdateType.class, s);
	}
	
    /**
     * Gets a clone of the enumeration values.
     * @return an array containing the constants of this enum type, in the order they are declared
     */
    public static WeightUpdateType[] getValues() {
    	return values();
    }
	
    /**
     * Parses a type from a given string key.
     * @param s string value to parse (case-IN-sensitive)
     * @return type instance matching the specified key
     * @throws IllegalArgumentException if the parsing fails
     */
	public static WeightUpdateType fromStringIgnoreCase(String s) {
		for (WeightUpdateType t : getValues()) {
			if (t.key.equalsIgnoreCase(s)) { return t; }
		}
		// This is also reached for null input, because equalsIgnoreCase(null) is false.
		throw new IllegalArgumentException();
	}
}
