package unnamed;

/**
 * The different modes in which positioning can be requested.
 */
public enum PositioningMode{
    /**
     * Position can only be determined by dead reckoning
     */
    DR_ONLY("DR_ONLY"),
    /**
     * Position can only be determined by WiFi
     */
    WIFI_ONLY("WIFI_ONLY"),
    /**
     * Position can be determined by either dead reckoning or wifi
     */
    DR_WIFI("DR_WIFI"),
    /**
     * SUBPATH has the same label as its name, so fromLabel and fromName agree for every constant.
     */
    SUBPATH("SUBPATH");
    
    private final String label;
    
    /** @return the elements of this enum type */
    public static PositioningMode[] allValues() {
        return PositioningMode.values();
    }
    
    /** Translates the string representation of an enum to the corresponding enum value */
    public static PositioningMode fromName(String name) {
        return PositioningMode.valueOf(PositioningMode.class, name);
    }
    

    PositioningMode(String l) {
        this.label = l;
    }

    /**
     * Case-insensitive match on the label; a null or unmatched label throws
     * IllegalArgumentException rather than returning null.
     */
    public static PositioningMode fromLabel(String pLabel) {
        for (PositioningMode mode : allValues()) {
            if (mode.label.equalsIgnoreCase(pLabel))
                return mode;
        }

        throw new IllegalArgumentException();
    }
}
