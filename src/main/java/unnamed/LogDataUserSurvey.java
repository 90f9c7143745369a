/*
 * Log record holding one user's survey: a free-text comment plus the list of answered questions.
 * Its record type is always ANDROID_USER_SURVEY, and JSON output is delegated to
 * SurveyJsonAdapter.writeSurvey. The static survey id and format version are shared by all
 * instances and visible throughout the package.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LogDataUserSurvey implements LogRecordData {
    static String surveyId = "24fce496-3514-44c7-9da6-15f0d17c44c1";

    static Version formatVersion = new Version("1.0.0");

    private static LogRecordType type = LogRecordType.ANDROID_USER_SURVEY;

    protected String comment;
    protected List<QuestionBase> questions;

    /**
     * Starts with an empty comment and an empty mutable list, so questions can be added without
     * null checks.
     */
    public LogDataUserSurvey()
    {
        this.comment = "";
        this.questions = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this record, including in its equals and hashCode.
     */
    public LogDataUserSurvey(String comment, List<QuestionBase> questions)
    {
        this.comment = comment;
        this.questions = questions;
    }

    @Override
    public final String toString()
    {
        return "LogDataUserSurvey [" +
                "comment=" + this.comment +
                ", questions=" + this.questions +
                "]";
    }

    @Override
    public final int hashCode()
    {
            int prime = 31;
            int result = 1;
            result = prime * result + ((this.comment == null) ? 0 : this.comment.hashCode());
            // List.hashCode and List.equals depend on element order and on each question's own
            // equality, so two surveys are equal only when they hold equal questions in the same
            // order.
            result = prime * result + ((this.questions == null) ? 0 : this.questions.hashCode());
            return result;
    }

    @Override
    public final boolean equals(Object obj) {
            if (this == obj)
                    return true;
            if (obj == null)
                    return false;
            if (getClass() != obj.getClass())
                    return false;
            LogDataUserSurvey other = (LogDataUserSurvey) obj;
            if (this.comment == null) {
                    if (other.comment != null)
                            return false;
            } else if (!this.comment.equals(other.comment))
                    return false;
            if (this.questions == null) {
                    if (other.questions != null)
                            return false;
            } else if (!this.questions.equals(other.questions))
                    return false;
            return true;
    }

    @Override
    public final LogRecordType getLogRecordType()
    {
        return type;
    }

    @Override
    public final void writeJson(JsonWriter writer) throws IOException
    {
        SurveyJsonAdapter adapter = new SurveyJsonAdapter();
        SurveyJsonAdapter.writeSurvey(writer, this);
    }
}
