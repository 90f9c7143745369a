/*
 * Converts one beacon reading between JSON and a LocationRecord. validate requires seven fields,
 * while voltage, temperature and observedFirmwareVersion are optional: readField skips them when
 * the JSON value is null, and write emits explicit nulls for them. The firmware version travels as
 * decimal text, and build turns it back into a Byte.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class BeaconDataMessage extends JsonAdapter
{
    private Long dataTime;
    private Coordinate3D location;
    private Double uncertaintyRadius;
    private Double heading;
    private BeaconId beaconId;
    private ScanPriority sensorPowerMode;
    private Double rssi;
    private Double voltage;
    private Double temperature;
    private String observedFirmwareVersion;

    /**
     * All fields start null so validate can tell which required names never appeared in the input.
     */
    public BeaconDataMessage() {
        this.dataTime = null;
        this.location = null;
        this.uncertaintyRadius = null;
        this.heading = null;
        this.beaconId = null;
        this.sensorPowerMode = null;
        this.rssi = null;
        this.voltage = null;
        this.temperature = null;
        this.observedFirmwareVersion = null;
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.dataTime == null) {
            throw new MissingFieldException("dataTime field is missing");
        }
        if (this.location == null) {
            throw new MissingFieldException("location field is missing");
        }
        if (this.uncertaintyRadius == null) {
            throw new MissingFieldException("uncertaintyRadius field is missing");
        }
        if (this.heading == null) {
            throw new MissingFieldException("heading field is missing");
        }
        if (this.beaconId == null) {
            throw new MissingFieldException("beaconId field is missing");
        }
        if (this.sensorPowerMode == null) {
            throw new MissingFieldException("sensorPowerMode field is missing");
        }
        if (this.rssi == null) {
            throw new MissingFieldException("rssi field is missing");
        }
    }

    @Override
    public final boolean readField(final String fieldName, final JsonReader jsonReader) throws ParseException, LocationException, IOException {
        if ("dataTime".equals(fieldName)) {
            this.dataTime = jsonReader.getLongValue();
        }
        else if ("location".equals(fieldName)) {
            this.location = Coordinate3D.parse(jsonReader);
        }
        else if ("uncertaintyRadius".equals(fieldName)) {
            this.uncertaintyRadius = jsonReader.getDoubleValue();
        }
        else if ("heading".equals(fieldName)) {
            this.heading = jsonReader.getDoubleValue();
        }
        else if ("beaconId".equals(fieldName)) {
            // The nested beaconId object is read by its own serializer instance.
            this.beaconId = (BeaconId)new BeaconIdSerializer().read(jsonReader);
        }
        else if ("sensorPowerMode".equals(fieldName)) {
            // Power mode text is matched against labels without regard to case, so text differing
            // only in letter case maps to the same mode.
            this.sensorPowerMode = ScanPriority.fromLabelIgnoreCase(jsonReader.getText());
        }
        else if ("rssi".equals(fieldName)) {
            this.rssi = jsonReader.getDoubleValue();
        }
        else if ("voltage".equals(fieldName)) {
            // A JSON null is checked first so the field stays null instead of being read as a
            // number.
            if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                this.voltage = jsonReader.getDoubleValue();
            }
        }
        else if ("temperature".equals(fieldName)) {
            if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                this.temperature = jsonReader.getDoubleValue();
            }
        }
        else {
            if (!"observedFirmwareVersion".equals(fieldName)) {
                // Any other name reports false and is left to the caller.
                return false;
            }
            if (jsonReader.getCurrentToken() != JsonToken.VALUE_NULL) {
                this.observedFirmwareVersion = jsonReader.getText();
            }
        }
        return true;
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Entity entity) throws IOException {
        // Required record fields are unboxed directly, so a record with a null timestamp,
        // uncertaintyRadius, heading or rssi throws NullPointerException here.
        final LocationRecord recordData = (LocationRecord)entity;
        jsonWriter.writeField("dataTime", recordData.timestamp.longValue());
        jsonWriter.writeObjectFieldStart("location");
        recordData.location.writeJson(jsonWriter);
        jsonWriter.writeEndObject();
        jsonWriter.writeField("uncertaintyRadius", recordData.uncertaintyRadius.doubleValue());
        jsonWriter.writeField("heading", recordData.heading.doubleValue());
        jsonWriter.writeObjectFieldStart("beaconId");
        BeaconIdSerializer.write(jsonWriter, recordData.beaconId);
        jsonWriter.writeEndObject();
        // Writes the label, which readField reads back through the case-insensitive lookup.
        jsonWriter.writeField("sensorPowerMode", recordData.sensorPowerMode.label);
        jsonWriter.writeField("rssi", recordData.rssi.doubleValue());
        // Optional values are always written, as null when absent, so every record carries the
        // same set of field names.
        if (recordData.voltage != null) {
            jsonWriter.writeField("voltage", recordData.voltage.doubleValue());
        }
        else {
            jsonWriter.writeNullField("voltage");
        }
        if (recordData.temperature != null) {
            jsonWriter.writeField("temperature", recordData.temperature.doubleValue());
        }
        else {
            jsonWriter.writeNullField("temperature");
        }
        if (recordData.firmwareVersion != null) {
            // Byte.toString gives the signed decimal form, for example 12 becomes "12" and -3
            // becomes "-3", which Byte.decode in build reads back to the same value.
            jsonWriter.writeField("observedFirmwareVersion", Byte.toString(recordData.firmwareVersion));
        }
        else {
            jsonWriter.writeNullField("observedFirmwareVersion");
        }
    }

    @Override
    public final Entity build() {
        // Byte.decode also accepts hex and octal forms, so "0x1F" yields 31 and "010" yields 8;
        // text outside -128 to 127, such as "200", throws NumberFormatException.
        return new LocationRecord(this.dataTime, this.location, this.uncertaintyRadius, this.heading, this.beaconId, this.sensorPowerMode, this.rssi, this.voltage, this.temperature, (this.observedFirmwareVersion != null) ? Byte.decode(this.observedFirmwareVersion) : null);
    }
}
