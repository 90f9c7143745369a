package unnamed;

/**
 * Types of the links.<br>
 * 
 * The {@link #label} is the json label for the object.
 */
public enum LinkType
{
    STANDARD("STANDARD"),
    STAIRS("STAIRS"),
    ELEVATOR("ELEVATOR"),
    ESCALATOR("ESCALATOR"),
    STANDARD_HIGHWAY("STANDARD_HIGHWAY");

    /** Json label backing the enum */
    private final String label;


    LinkType(String label)
    {
        this.label = label;
    }


    public static LinkType fromString(String str)
    {
        // Matching ignores case, so "stairs" maps to STAIRS; anything else throws.
        for (final LinkType type : values())
            if (type.label.equalsIgnoreCase(str))
                return type;

        throw new IllegalArgumentException();
    }
}
