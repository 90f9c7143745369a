/*
 * Parses and writes one suggested beacon placement as a JSON object. readField stores each of five
 * known keys into a field and returns false for any other key. validate demands all five fields,
 * and build creates the entity from them. The static write emits the same keys one per line,
 * putting defaults in for some nulls.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class SuggestedBeaconPlacementInfoJsonAdapter extends JsonAdapter{
    /**
     * The same key strings serve reading and writing, so written output uses the names that
     * readField matches.
     */
    private static String locationKey                  = "location";
    private static String serverUpdateTimeKey          = "serverUpdateTime";
    private static String sliVersionIdKey              = "sliVersionId";
    private static String slnrVersionIdKey             = "slnrVersionId";
    private static String suggestedPlacementIdKey      = "suggestedPlacementId";
    
    private Coordinate3D location = null;
    private Long serverUpdateTime = null;
    private String sliVersionId = null;
    private String slnrVersionId = null;
    private String suggestedPlacementId = null;
    
    @Override
    public final void validate() throws MissingFieldException {
        // Checks run in field order and stop at the first gap, so each exception names just one
        // missing field.
        if (this.location == null ) {
            throw new MissingFieldException("location field is missing");
        } else if(this.serverUpdateTime == null){
            throw new MissingFieldException("serverUpdateTime field is missing");
        } else if(this.sliVersionId == null){
            throw new MissingFieldException("sliVersionId field is missing");
        } else if(this.slnrVersionId == null){
            throw new MissingFieldException("slnrVersionId field is missing");
        } else if(this.suggestedPlacementId == null){
            throw new MissingFieldException("suggestedPlacementId field is missing");  
        }
    }

    @Override
    public final boolean readField(String key, JsonReader reader) throws ParseException,
            IOException {
        if (locationKey.equals(key)) {
            // Coordinate3D parses location itself as a nested value; the other keys are read as
            // scalars from the current token.
            this.location = Coordinate3D.parse(reader);
        } else if (serverUpdateTimeKey.equals(key)) {
            this.serverUpdateTime = reader.getLongValue();
        } else if (sliVersionIdKey.equals(key)) {
            this.sliVersionId = reader.getText();
        } else if (slnrVersionIdKey.equals(key)) {
            this.slnrVersionId = reader.getText();
        } else if (suggestedPlacementIdKey.equals(key)) {
            this.suggestedPlacementId = reader.getText();
        } else {
            return false;
        }
        return true;
    }

    public static void write(JsonWriter o, SuggestedBeaconPlacementInfo data) throws IOException {
        // The location object is opened here and closed after writeJson, so writeJson writes into
        // an object that is already open.
        o.writeObjectFieldStart(SuggestedBeaconPlacementInfoJsonAdapter.locationKey);
        data.location.writeJson(o);
        o.writeEndObject();
        o.writeRaw("\n");
        // A null time is written as -1 and null version ids as empty strings, so reading back
        // yields those values, not null, and validate then passes.
        if(data.serverUpdateTime == null)
            o.writeNumberField(serverUpdateTimeKey, -1);
        else
            o.writeNumberField(serverUpdateTimeKey, data.serverUpdateTime);
        o.writeRaw("\n");
        if(data.sliVersionId == null)
            o.writeStringField(sliVersionIdKey, "");
        else
            o.writeStringField(sliVersionIdKey, data.sliVersionId);
        o.writeRaw("\n");
        if(data.slnrVersionId == null)
            o.writeStringField(slnrVersionIdKey, "");
        else
            o.writeStringField(slnrVersionIdKey, data.slnrVersionId);
        o.writeRaw("\n");
        // suggestedPlacementId gets no default and goes to writeStringField as it is, null
        // included.
        o.writeStringField(suggestedPlacementIdKey, data.suggestedPlacementId);
        o.writeRaw("\n");        
    }
  
    @Override
    public final void write(JsonWriter o, Entity d) throws IOException {
        SuggestedBeaconPlacementInfoJsonAdapter.write(o, (SuggestedBeaconPlacementInfo)d);
    }

    @Override
    public final Entity build(){
        return new SuggestedBeaconPlacementInfo(location,
                serverUpdateTime,    
                sliVersionId,            
                slnrVersionId,       
                suggestedPlacementId);
    }
}
