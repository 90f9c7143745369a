/*
 * Converts a GenericSlBeacon to and from JSON. Output is a nested "beaconName" object written with
 * SlBeaconNameSerializer, followed by the shared quantity fields. On input, readField collects the
 * name and the quantity fields into this adapter's state, validate fails when no name arrived, and
 * build produces the entity from the collected values.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * JSON adapter for GenericSlBeacon with builder pattern support.
 */
public final class GenericSlBeaconJsonAdapter extends JsonAdapter {

    /**
     * Holds an SlBeaconName, not a BeaconName, so it must be read and written with the SL
     * serializer.
     */
    private SlBeaconName beaconName = null;
    private QuantityFields quantityFields = new QuantityFields();

    public final void writeGenericSlBeacon(JsonWriter writer, GenericSlBeacon value) throws IOException {
        // Uses the same "beaconName" key as GenericBeacon; only the adapter chosen tells the two
        // formats apart.
        writer.writeObjectFieldStart("beaconName");
        new SlBeaconNameSerializer().write(writer, value.beaconName);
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

        // Unknown names fall through to quantityFields, and false comes back only when neither
        // recognizes the field.
        if ("beaconName".equals(currField)) {
            this.beaconName = (SlBeaconName) new SlBeaconNameSerializer().read(jsonReader);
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
        GenericSlBeacon t = (GenericSlBeacon) entity;

        writeGenericSlBeacon(writer, t);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Entity build() {
        // Performs no validation of its own, so a null beaconName passes straight into the
        // constructor.
        return new GenericSlBeacon(this.beaconName, this.quantityFields.model, this.quantityFields.manufacturer,
                this.quantityFields.os);
    }

}
