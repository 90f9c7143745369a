/*
 * Enumerates the grades an answer can take, each paired with an integer score that getValue
 * exposes; QuestionBase.findAnswer maps a stored score back to its constant.
 */
package unnamed;

public enum AnswerChoice implements AnswerOption
{
    EXCELLENT("Excellent", 5, true), 
    GOOD("Good", 4, true), 
    DECENT("Decent", 3, true), 
    BAD("Bad", 1, true), 
    IGNORE("Ignore", 0, true), 
    UNDEFINED("Undefined", -1, false);
    
    private final int value;
    
    /**
     * Returns the constants in declaration order, so a score search meets EXCELLENT first and
     * UNDEFINED last.
     */
    public static AnswerChoice[] getAll() {
        return values();
    }
    
    /**
     * Enum.valueOf matches the exact constant name, so "GOOD" works but "Good" or an unknown name
     * throws IllegalArgumentException.
     */
    public static AnswerChoice parse(final String name) {
        return Enum.valueOf(AnswerChoice.class, name);
    }
    
    private AnswerChoice(final String label, final int value, final boolean valid) {
        this.value = value;
    }
    
    @Override
    public final int getValue() {
        return this.value;
    }
}
