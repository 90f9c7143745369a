package unnamed;

/**
 * Enum for user survey question type.
 */
public enum QuestionType {
    /**
     * Survey question on following a defined path.
     */
    FOLLOWED_DEFINED_PATH("FOLLOWED_DEFINED_PATH"),
    
    /**
     * Survey question on the positioning performance.
     */
    POSITIONING_PERFORMANCE("POSITIONING_PERFORMANCE"),
    
    /**
     * For unknown user survey questions.
     */
    UNKNOWN("UNKNOWN");
    
    final String label;

    /**
     * Returns a copy, so callers may change the array without touching the enum's own value list.
     */
    public static QuestionType[] getValues() {
        return values();
    }

    public static QuestionType fromEnumName(String name) {
        return Enum.valueOf(QuestionType.class, name);
    }

    private QuestionType(String name) {
        this.label = name;
    }

    /**
     * Matches labels ignoring case; throws IllegalArgumentException when no label matches,
     * including on null input.
     */
    static public QuestionType fromLabel(String l) {
        for (QuestionType type : QuestionType.getValues()) {
            if (type.label.equalsIgnoreCase(l)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }
}
