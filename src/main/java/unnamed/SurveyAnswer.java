package unnamed;

/* Describes the possible answers for a survey */
public enum SurveyAnswer implements AnswerOption {
    /**
     * The value is the score found by id lookup: 5, 4 and 0 for real answers, and -1 for
     * UNDEFINED.
     */
    YES("Yes", 5, true),
    YES_BUT_NOT_UNTIL_END("Yes, but not until end", 4, true),
    NO("No", 0, true),
    UNDEFINED("Undefined", -1, false);

    // Copy the enum values without worrying about external assignment
    public static SurveyAnswer[] copyValues()
    {
        return values();
    }

    // Converts an existing enum value from a string
    public static SurveyAnswer parse(String name)
    {
        return Enum.valueOf(SurveyAnswer.class, name);
    }

    private final int value;

    /**
     * Only the value is stored; the label and the flag are not kept.
     */
    SurveyAnswer(String label, int value, boolean notStubValue)
    {
        this.value = value;
    }

    @Override
    public final int getValue()
    {
        return this.value;
    }
}
