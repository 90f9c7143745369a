/*
 * Maps SubMapInfo to and from flat JSON fields. Reading collects values one field at a time into
 * this adapter's state. validate then insists on id, name, enabled and type, and build creates the
 * SubMapInfo, leaving any timestamp null if it never appeared. Writing emits the four required
 * fields, and each timestamp only when it is non-null.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * JSON adapter for SubMapInfo with builder pattern support.
 */
public final class SubMapInfoJsonAdapter extends JsonAdapter {
    private UniqueId id = null;
    private String name = null;
    private Boolean enabled = null;
    private LocationType type = null;
    /**
     * Optional: validate accepts null here and writeSubMapInfo skips a null value, so an absent
     * timestamp stays absent across a round trip.
     */
    private Long creationTime = null;
    private Long updateTime = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void validate() throws MissingFieldException {
        if (null == id) {
            throw new MissingFieldException("id object is missing");
        }
        if (null == name) {
            throw new MissingFieldException("name object is missing");
        }
        if (null == enabled) {
            throw new MissingFieldException("enabled object is missing");
        }
        if (null == type) {
            throw new MissingFieldException("type object is missing");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean readField(String fieldName, JsonReader jsonReader) throws IOException {
        // Each branch reads the reader's current token as the value. An unrecognized name returns
        // false without consuming anything, leaving it to the caller.
        if ("id".equals(fieldName)) {
            this.id = new UniqueId(jsonReader.getText());
        } else if ("name".equals(fieldName)) {
            this.name = jsonReader.getText();
        } else if ("enabled".equals(fieldName)) {
            this.enabled = jsonReader.getBooleanValue();
        } else if ("type".equals(fieldName)) {
            this.type = LocationType.fromLabel(jsonReader.getText());
        } else if ("updateTime".equals(fieldName)) {
            this.updateTime = jsonReader.getLongValue();
        } else if ("creationTime".equals(fieldName)) {
            this.creationTime = jsonReader.getLongValue();
        } else {
            return false;
        }
        return true;
    }

    /**
     * id, enabled and type are dereferenced without null checks, so they must be set. name is
     * passed to writeField as it is.
     */
    public static void writeSubMapInfo(JsonWriter writer, SubMapInfo value) throws IOException {
        writer.writeField("id", value.id.toString());
        writer.writeField("name", value.name);
        writer.writeField("enabled", value.enabled.booleanValue());
        writer.writeField("type", value.type.name());
        if (null != value.updateTime) {
            writer.writeField("updateTime", value.updateTime.longValue());
        }
        if (null != value.creationTime) {
            writer.writeField("creationTime", value.creationTime.longValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(JsonWriter writer, Entity entity) throws IOException {
        SubMapInfo subMapInfo = (SubMapInfo) entity;
        writeSubMapInfo(writer, subMapInfo);
    }

    @Override
    public final Entity build() {
        // Does not call validate, so required fields that were never read reach the constructor as
        // null unless validate ran first.
        return new SubMapInfo(this.id, this.name, this.enabled, this.type, this.creationTime, this.updateTime);
    }

}
