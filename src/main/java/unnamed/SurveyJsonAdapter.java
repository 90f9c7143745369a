/*
 * Reads and writes the user survey: a comment string and a questions array whose objects each hold
 * a questionType label and an integer answerInt. readField builds typed question objects for known
 * types, and validate requires both fields. build wraps them in a LogDataUserSurvey. writeSurvey
 * emits the same shape, then the survey's object id and version.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvofen.location.LocationException;
/**
 * Json Adapter for the user survey.
 */
public final class SurveyJsonAdapter extends JsonAdapter {
    
    private String comment = null;
    private List<QuestionBase> questions = null;

    @Override
    public final void validate() throws MissingFieldException {
        if (comment == null){
            throw new MissingFieldException("comment object is missing");
        }else if (questions == null){
            throw new MissingFieldException("questions object is missing");
        }

    }
    
    @Override
    public final boolean readField(String key, JsonReader reader) throws LocationException, IOException{
        if ("comment".equals(key)){
            comment = reader.getText();
        } else if ("questions".equals(key)){
            this.questions = new ArrayList<QuestionBase>();
            // Declared outside the element loop, so an element without its own questionType reuses
            // the type from the previous element.
            QuestionType type = null;
            // The outer loop steps onto each element's opening token, the inner loop onto each
            // field name, and the extra nextToken moves to that field's value.
            while(reader.nextToken() != JsonToken.END_ARRAY){
                while(reader.nextToken() != JsonToken.END_OBJECT){
                    String key_question = reader.getCurrentName(); 
                    reader.nextToken();
                    if ("questionType".equals(key_question)){
                        try{
                            // Labels match case-insensitively; an unmatched label becomes UNKNOWN
                            // instead of failing.
                            type = QuestionType.fromLabel(reader.getText());
                        } catch (IllegalArgumentException ex){
                            type = QuestionType.UNKNOWN;
                        }
                    } else if ("answerInt".equals(key_question)){
                        // answerInt must follow a questionType; if no type has been seen yet,
                        // parsing fails.
                        if (type == null){
                            throw new LocationException("type field is missing!");
                        }else {
                            QuestionBase question = null;
                            switch (type) {
                            case FOLLOWED_DEFINED_PATH:
                                question =  new FollowedDefinedPathQuestion(reader.getIntValue());
                                break;
                            case POSITIONING_PERFORMANCE:
                                question = new PositioningPerformanceQuestion(reader.getIntValue());
                                break;
                            // UNKNOWN answers are skipped and add no question, so the list holds
                            // only recognised types.
                            default:
                                reader.skipChildren();
                                break;
                            }
                            if (question != null){
                                this.questions.add(question);
                            }
                        }
                    } else {
                        // Other keys are skipped so that nested values do not throw off the token
                        // loop.
                        reader.skipChildren();
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
    
    public static void writeSurvey(JsonWriter o, LogDataUserSurvey entity) throws IOException{
        o.writeStringField("comment", entity.comment);
        o.writeArrayFieldStart("questions");
        for(QuestionBase question :entity.questions){
            o.writeStartObject();
            o.writeStringField("questionType", question.getType().label);
            o.writeNumberField("answerInt", question.getAnswer().getValue());
            o.writeEndObject();
        }
        o.writeEndArray();
        // Id and version come from LogDataUserSurvey statics, not from the entity, so every survey
        // writes the same values.
        o.writeStringField("objectId", LogDataUserSurvey.surveyId);
        o.writeStringField("objectVersion", LogDataUserSurvey.formatVersion.toString());
    }

    @Override
    public final void write(JsonWriter o, Entity e ) throws IOException {
        writeSurvey(o, (LogDataUserSurvey)e);
    }  

    @Override
    public final Entity build() {
        return new LogDataUserSurvey(comment, questions);
    }
}
