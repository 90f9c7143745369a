package unnamed;

/**
 * The current user state
 */
public enum MotionState {
    /**
     * The user can be considered as standing.
     */
    STANDING,
    /**
     * The user can be considered as walking
     */
    WALKING,
    /**
     * The user can be considered as running
     */
    RUNNING,
    /**
     * The user's state can't be determined.
     */
    UNKNOWN;

    /** @return the elements of this enum type */
    public static MotionState[] allValues() {
        // Returns a copy, so callers may change the array without affecting other callers.
        return MotionState.values();
    }

    /** Translates the string representation of an enum to the corresponding enum value */
    public static MotionState fromName(String name) {
        // Matches the constant name exactly and throws IllegalArgumentException for an unknown
        // name.
        return MotionState.valueOf(MotionState.class, name);
    }
}
