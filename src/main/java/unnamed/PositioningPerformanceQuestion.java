/*
 * A fixed rating question about positioning quality whose answer is one AnswerChoice; it starts as
 * UNDEFINED unless a stored score is given.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public final class PositioningPerformanceQuestion extends QuestionBase
{
    public PositioningPerformanceQuestion() {
        this(AnswerChoice.UNDEFINED);
    }

    private PositioningPerformanceQuestion(final AnswerChoice answer) {
        super("How did the positioning work?", QuestionType.POSITIONING_PERFORMANCE, answer);
    }

    public PositioningPerformanceQuestion(final int answerValue) throws LocationException {
        // Maps a stored score to its choice, for example 4 gives GOOD, while 2 matches no choice
        // and throws LocationException.
        this((AnswerChoice)QuestionBase.findAnswer(answerValue, AnswerChoice.getAll()));
    }

    @Override
    public final String toString() {
        return "PositioningPerformanceQuestion [answer=" + this.answer + "]";
    }
}
