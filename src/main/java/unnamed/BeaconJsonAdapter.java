/*
 * Serializes a Beacon to JSON and rebuilds one from parsed fields. Writing nests the id inside a
 * "beaconId" object and then lets QuantityFields add the model, manufacturer and OS. Reading is
 * incremental: each readField call stores one value in this adapter, validate rejects input that
 * never supplied beaconId, and build assembles a Beacon from what was collected.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * JSON adapter for Beacon with builder pattern support.
 */
public final class BeaconJsonAdapter extends JsonAdapter {
    /**
     * Stays null until a "beaconId" field is read, and validate uses that null to detect absence.
     */
    private BeaconId beaconId = null;
    private QuantityFields quantityFields = new QuantityFields();

    public final void writeBeacon(JsonWriter writer, Beacon value) throws IOException {
        // The start and end calls must stay paired so the id object is closed before the quantity
        // fields are written at the outer level.
        writer.writeObjectFieldStart("beaconId");
        new BeaconIdSerializer().write(writer, value.beaconId);
        writer.writeEndObject();

        quantityFields.writeFields(writer, value);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void validate() throws MissingFieldException {
        if (null == beaconId) {
            throw new MissingFieldException("beaconId field is missing");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean readField(String currField, JsonReader jsonReader)
            throws ParseException, LocationException, IOException {

        if ("beaconId".equals(currField)) {
            this.beaconId = (BeaconId) new BeaconIdSerializer().read(jsonReader);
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
        Beacon t = (Beacon) entity;

        writeBeacon(writer, t);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Entity build() {
        // Does not check beaconId itself, so a Beacon with a null id results unless validate ran
        // first.
        return new Beacon(this.beaconId, this.quantityFields.model, this.quantityFields.manufacturer,
                this.quantityFields.os);
    }

}
