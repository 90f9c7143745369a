/*
 * A survey question with a fixed prompt and the type FOLLOWED_DEFINED_PATH, whose answer is a
 * SurveyAnswer. The no-argument constructor starts at UNDEFINED. The int constructor picks the
 * answer by its numeric value, so 4 gives YES_BUT_NOT_UNTIL_END.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public final class FollowedDefinedPathQuestion extends QuestionBase {
    public FollowedDefinedPathQuestion()
    {
        this(SurveyAnswer.UNDEFINED);
    }

    private FollowedDefinedPathQuestion(SurveyAnswer answer)
    {
        super("Did you walk along the red line?", QuestionType.FOLLOWED_DEFINED_PATH, answer);
    }

    public FollowedDefinedPathQuestion(int id) throws LocationException
    {
        // Looks up the answer whose value equals id, and throws LocationException when none
        // matches.
        this((SurveyAnswer) QuestionBase.findAnswer(id, SurveyAnswer.copyValues()));
    }

    @Override
    public final String toString()
    {
        return "FollowedDefinedPathQuestion [answer=" + this.answer + "]";
    }
}
