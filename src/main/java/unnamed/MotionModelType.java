package unnamed;

/**
 * Types of step model mechanisms available for the filter.
 */
public enum MotionModelType {
	/**
	 * Heading dependent propagation model moving particles node by node.
	 */
	HEADING_DEPENDENT_SIM("HEADING_DEPENDENT_SIM"),
	/**
	 * Model that uses heading and turn angle probabilities in conjunction with random jumps.
	 */
	HEADING_AND_JUMP_DEPENDENT_SIM("HEADING_AND_JUMP_DEPENDENT_SIM"),
	/**
	 * Model that uses heading and turn angle probabilities in conjunction with random jumps,
	 * keeping particles in dead ends.
	 */
	HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS("HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS");
	
	
	/**
	 * String value for the configuration value.
	 */
	private final String key;

    /**
     * Creates a new type reference.
     * @param s string key for the value
     */
    private MotionModelType(String s) {
        // Each key is the same as the constant's name, so parse and fromStringIgnoreCase accept
        // the same spellings apart from case.
        key = s;
    }
	
	/**
	 * Parses type from a given enum name key.
	 * @param s string value to parse as enum name (case-sensitive)
	 * @return type instance matching the specified key
	 */
	public static MotionModelType parse(String s) {
		// Throws IllegalArgumentException for an unknown name, and NullPointerException for null.
		return Enum.valueOf(MotionModelType.class, s);
	}
	
    /**
     * Gets a clone of the enumeration values.
     * @return an array containing the constants of this enum type, in the order they are declared
     */
    public static MotionModelType[] getValues() {
    	return values();
    }
	
    /**
     * Parses a type from a given string key.
     * @param s string value to parse (case-IN-sensitive)
     * @return type instance matching the specified key
     * @throws IllegalArgumentException if the parsing fails
     */
	public static MotionModelType fromStringIgnoreCase(String s) {
		for (MotionModelType t : getValues()) {
			// A null argument matches no key, so null also ends in the IllegalArgumentException.
			if (t.key.equalsIgnoreCase(s)) { return t; }
		}
		throw new IllegalArgumentException();
	}
}
