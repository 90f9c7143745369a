/*
 * Reads and writes DeviceInfo as JSON with camelCase keys. readField stores each recognised key in
 * its own pending field, validate reports the first one still missing, and build copies the
 * collected values into a new DeviceInfo. writeFields goes the other way, from an existing record.
 * The two enums travel as their labels and sdkVersion as the text of a Version.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationException;

public final class DeviceInfoAdapter extends JsonAdapter {
    /**
     * Each pending value is null until its key has been read, and validate relies on null meaning
     * "absent".
     */
    private String deviceId = null;
    private Version sdkVersion = null;
    private String phoneManufacturer = null;
    private String phoneModel = null;
    private String phoneProduct = null;
    private String phoneFingerprint = null;
    private AppType appType = null;
    private OsType deviceOs = null;

    @Override
    public final void validate() throws LocationException
    {
        // The checks run in declaration order and stop at the first missing field, so the
        // exception message names only that field.
        if (this.deviceId == null) {
            throw new LocationException("userId/deviceId field is missing");
        }

        if (this.sdkVersion == null) {
            throw new LocationException("sdkVersion field is missing");
        }

        if (this.phoneManufacturer == null) {
            throw new LocationException("phoneManufacturer field is missing");
        }

        if (this.phoneModel == null) {
            throw new LocationException("phoneModel field is missing");
        }

        if (this.phoneProduct == null) {
            throw new LocationException("phoneProduct field is missing");
        }

        if (this.phoneFingerprint == null) {
            throw new LocationException("phoneFingerprint field is missing");
        }

        if (this.appType == null) {
            throw new LocationException("appType field is missing");
        }

        if (this.deviceOs == null) {
             throw new LocationException("deviceOs field is missing");
        }
    }

    @Override
    public final boolean readField(String name, JsonReader reader) throws IOException
    {
        if ("deviceId".equals(name)) {
            this.deviceId = reader.getText();
        } else if ("sdkVersion".equals(name)) {
            // Whatever Version's constructor does with malformed text happens here, during
            // reading.
            this.sdkVersion = new Version(reader.getText());
        } else if ("phoneManufacturer".equals(name)) {
            this.phoneManufacturer = reader.getText();
        } else if ("phoneModel".equals(name)) {
            this.phoneModel = reader.getText();
        } else if ("phoneProduct".equals(name)) {
            this.phoneProduct = reader.getText();
        } else if ("phoneFingerprint".equals(name)) {
            this.phoneFingerprint = reader.getText();
        } else if ("appType".equals(name)) {
            // Labels match ignoring case. An unknown label throws IllegalArgumentException out of
            // readField, not a LocationException.
            this.appType = AppType.fromLabel(reader.getText());
        } else if ("deviceOs".equals(name)) {
            this.deviceOs = OsType.fromLabel(reader.getText());
        } else {
            return false;
        }

        return true;
    }

    /**
     * Expects a fully populated record: sdkVersion, appType and deviceOs are dereferenced
     * directly, so a null there raises NullPointerException partway through the output.
     */
    public static void writeFields(JsonWriter writer, DeviceInfo info) throws IOException
    {
        writer.writeString("deviceId", info.deviceId);
        // A raw newline goes between consecutive entries, and the last entry gets none.
        writer.writeRaw("\n");
        writer.writeString("sdkVersion", info.sdkVersion.toString());
        writer.writeRaw("\n");
        writer.writeString("phoneManufacturer", info.phoneManufacturer);
        writer.writeRaw("\n");
        writer.writeString("phoneModel", info.phoneModel);
        writer.writeRaw("\n");
        writer.writeString("phoneProduct", info.phoneProduct);
        writer.writeRaw("\n");
        writer.writeString("phoneFingerprint", info.phoneFingerprint);
        writer.writeRaw("\n");
        AppType appType = info.appType;
        writer.writeString("appType", appType.label);
        writer.writeRaw("\n");
        OsType deviceOs = info.deviceOs;
        writer.writeString("deviceOs", deviceOs.label);
    }

    @Override
    public final void write(JsonWriter writer, Entity entity) throws IOException
    {
        writeFields(writer, (DeviceInfo)entity);
    }

    @Override
    public final Entity build()
    {
        // Builds a new DeviceInfo on every call and does not call validate itself, so keys never
        // read arrive in the record as null.
        DeviceInfoAdapter info = this;

        return new DeviceInfo(
            info.deviceId,
            info.sdkVersion,
            info.phoneManufacturer,
            info.phoneModel,
            info.phoneProduct,
            info.phoneFingerprint,
            info.appType,
            info.deviceOs
        );
    }
}
