package unnamed;

public enum LocationSource {
    STEP("STEP"),
    WIFI("WIFI"),
    MANUAL("MANUAL"),
    UNDEFINED("UNDEFINED");
    
    /**
     * Public and final, so callers can read the label directly.
     */
    public final String label;
    
    /** @return the elements of this enum type */
    public static LocationSource[] allValues() {
        return LocationSource.values();
    }
    
    /** Translates the string representation of an enum to the corresponding enum value */
    public static LocationSource fromName(String name) {
        return LocationSource.valueOf(LocationSource.class, name);
    }
    
    LocationSource(String l) {
        this.label = l;
    }
    
    /**
     * Case-insensitive label lookup; an unknown or null label throws IllegalArgumentException.
     */
    public static LocationSource fromLabel(String pLabel) {
        for (LocationSource locationSource : allValues()) {
            if (locationSource.label.equalsIgnoreCase(pLabel))
                return locationSource;
        }
    
        throw new IllegalArgumentException();
    }
}
