/*
 * Converts a UsedMapInfo between JSON and the entity. readField parses the nested map info and
 * builds the id and type from text, validate requires all four fields, and build wraps them into
 * the entity. writeUsedMapInfo is static, so SessionInfoMessage can write these fields inside its
 * own usedMapInfo object; it puts a raw newline after each field.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class UsedMapInfoMessage extends JsonAdapter
{
    private MapInfo mapInfo;
    private UniqueId subMapId;
    private LocationType subMapType;
    private String subMapName;

    public UsedMapInfoMessage() {
        this.mapInfo = null;
        this.subMapId = null;
        this.subMapType = null;
        this.subMapName = null;
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.mapInfo == null) {
            throw new MissingFieldException("mapInfo object is missing");
        }
        if (this.subMapId == null) {
            throw new MissingFieldException("subMapId object is missing");
        }
        if (this.subMapType == null) {
            throw new MissingFieldException("subMapType object is missing");
        }
        if (this.subMapName == null) {
            throw new MissingFieldException("subMapName object is missing");
        }
    }

    @Override
    public final boolean readField(final String fieldName, final JsonReader jsonReader) throws ParseException, IOException {
        if ("mapInfo".equals(fieldName)) {
            this.mapInfo = MapInfo.parse(jsonReader);
        }
        else if ("subMapId".equals(fieldName)) {
            // The id text is wrapped in a new UniqueId; writeUsedMapInfo later emits its value
            // field.
            this.subMapId = new UniqueId(jsonReader.getText());
        }
        else if ("subMapType".equals(fieldName)) {
            this.subMapType = LocationType.fromLabel(jsonReader.getText());
        }
        else {
            if (!"subMapName".equals(fieldName)) {
                return false;
            }
            this.subMapName = jsonReader.getText();
        }
        return true;
    }

    /**
     * Writes only the fields; the caller opens and closes the enclosing object, as
     * SessionInfoMessage does.
     */
    public static void writeUsedMapInfo(final JsonWriter jsonWriter, final UsedMapInfo usedMapInfo) throws IOException {
        jsonWriter.writeObjectFieldStart("mapInfo");
        // All four entity fields must be non-null, or dereferencing them throws
        // NullPointerException.
        usedMapInfo.mapInfo.write(jsonWriter);
        jsonWriter.writeEndObject();
        jsonWriter.writeRaw("\n");
        jsonWriter.writeField("subMapId", usedMapInfo.subMapId.value);
        jsonWriter.writeRaw("\n");
        jsonWriter.writeField("subMapType", usedMapInfo.subMapType.name());
        jsonWriter.writeRaw("\n");
        jsonWriter.writeField("subMapName", usedMapInfo.subMapName);
        jsonWriter.writeRaw("\n");
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Entity entity) throws IOException {
        writeUsedMapInfo(jsonWriter, (UsedMapInfo)entity);
    }

    @Override
    public final Entity build() {
        return new UsedMapInfo(this.mapInfo, this.subMapId, this.subMapType, this.subMapName);
    }
}
