/*
 * Serializes a GenericBeacon to JSON and rebuilds one from parsed fields. The name is written as a
 * nested "beaconName" object, followed by the quantity fields from QuantityFields. Parsing feeds
 * fields one by one into readField, which keeps them in this adapter's state. validate then
 * requires a beaconName, and build creates the entity from the stored values.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * JSON adapter for GenericBeacon with builder pattern support.
 */
public final class GenericBeaconJsonAdapter extends JsonAdapter {

    /**
     * Null until "beaconName" is read; a repeated field overwrites the earlier value.
     */
    private BeaconName beaconName = null;
    private QuantityFields quantityFields = new QuantityFields();

    public final void writeGenericBeacon(JsonWriter writer, GenericBeacon value) throws IOException {
        writer.writeObjectFieldStart("beaconName");
        new BeaconNameSerializer().write(writer, value.beaconName);
        writer.writeEndObject();

        quantityFields.writeFields(writer, value);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void validate() throws MissingFieldException {
        if (null == beaconName) {
            throw new MissingFieldException("beaconName field is missing");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean readField(String currField, JsonReader jsonReader)
            throws ParseException, LocationException, IOException {

        // Returns true when this adapter or quantityFields consumed the field, and false otherwise
        // so the caller can treat the name as unknown.
        if ("beaconName".equals(currField)) {
            this.beaconName = (BeaconName) new BeaconNameSerializer().read(jsonReader);
        } else if (!quantityFields.readField(currField, jsonReader)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(JsonWriter writer, Entity entity) throws IOException {
        GenericBeacon t = (GenericBeacon) entity;

        writeGenericBeacon(writer, t);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Entity build() {
        // Model, manufacturer and OS come from quantityFields and may still be null if those
        // fields never appeared.
        return new GenericBeacon(this.beaconName, this.quantityFields.model, this.quantityFields.manufacturer,
                this.quantityFields.os);
    }

}
