package unnamed;

public enum LocationType{
    BASE("BASE"),
    RADIO("RADIO"),
    SUBPATH("SUBPATH"),
    UNDEFINED("UNDEFINED");
    
    private final String label;
    
    /** @return the elements of this enum type */
    public static LocationType[] allValues() {
        return LocationType.values();
    }
    
    /** Translates the string representation of an enum to the corresponding enum value */
    public static LocationType fromName(String name) {
        return LocationType.valueOf(LocationType.class, name);
    }
    

    LocationType(String l) {
        this.label = l;
    }

    public static LocationType fromLabel(String pLabel) {
        for (LocationType mode : allValues()) {
            if (mode.label.equalsIgnoreCase(pLabel))
                return mode;
        }

        throw new IllegalArgumentException();
    }
}
