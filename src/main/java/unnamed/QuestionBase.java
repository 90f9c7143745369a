/*
 * Base for a question with its text, type and answer, all set by subclasses through the
 * constructor. findAnswer turns a stored score back into an option, and equals and hashCode
 * compare text, type and answer by value.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public abstract class QuestionBase
{
    private String text;
    private QuestionType type;
    protected AnswerOption answer;

    protected QuestionBase(final String text, final QuestionType type, final AnswerOption answer) {
        this.text = text;
        this.type = type;
        this.answer = answer;
    }

    public final QuestionType getType() {
        return this.type;
    }

    public final AnswerOption getAnswer() {
        return this.answer;
    }

    /**
     * Scans the array in order and returns the first option whose score equals value; an empty
     * array or an unmatched score throws LocationException, for example -1 finds UNDEFINED while 7
     * throws.
     */
    public static AnswerOption findAnswer(final int value, final AnswerOption[] array) throws LocationException {
        AnswerOption answerOption = null;
        for (final AnswerOption eachOption : array) {
            if (eachOption.getValue() == value) {
                answerOption = eachOption;
                break;
            }
        }
        if (answerOption == null) {
            throw new LocationException("answer int " + value + " is undefined.");
        }
        return answerOption;
    }

    @Override
    public int hashCode() {
        // Folds answer, text and type in that order as 31 times the running value plus each hash,
        // with null counted as 0.
        return (31 * (31 * (31 + ((this.answer == null) ? 0 : this.answer.hashCode())) + ((this.text == null) ? 0 : this.text.hashCode())) + ((this.type == null) ? 0 : this.type.hashCode()));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requiring the exact same class means two different question subclasses never compare
        // equal, even with matching fields.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final QuestionBase questionBase = (QuestionBase)o;
        if (this.answer == null) {
            if (questionBase.answer != null) {
                return false;
            }
        }
        else if (!this.answer.equals(questionBase.answer)) {
            return false;
        }
        if (this.text == null) {
            if (questionBase.text != null) {
                return false;
            }
        }
        else if (!this.text.equals(questionBase.text)) {
            return false;
        }
        return this.type == questionBase.type;
    }
}
