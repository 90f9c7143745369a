package unnamed;

/**
 * This class defines the type of node which range from {@code EXIT_ENTRANCE}
 * {@code DOOR} {@code STANDARD}.
 */
public enum NodeType {
    STANDARD("STANDARD"),
    EXIT_ENTRANCE("EXIT_ENTRANCE"),
    DOOR("DOOR");

    private final String label;

    private NodeType(String label) {
        this.label = label;
    }

    /**
     * Matching ignores case, so "door" parses as DOOR. A null or unknown label throws
     * IllegalArgumentException.
     */
    public static NodeType fromLabel(String token) {
        for (NodeType type : NodeType.values()) {
            if (type.label.equalsIgnoreCase(token)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }
}
