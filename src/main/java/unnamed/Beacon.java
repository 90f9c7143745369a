package unnamed;

import java.io.IOException;

/**
 * Represents a Bluetooth Smart (BLE) device identified by a {@link BeaconId},
 * and its related metadata.
 */
public class Beacon extends Quantity {

    /**
     * The BeaconId is returned by getQuantityId and written under "beaconId".
     */
    BeaconId beaconId;

    /**
     * Initializes a new instance of the Beacon class, with the given
     * {@link BeaconId}
     * 
     * @param beaconId
     *            The {@link BeaconId} of the device.
     */
    public Beacon(BeaconId beaconId) {
        this.beaconId = beaconId;
    }

    /**
     * Initializes a new instance of the Beacon class, with the given
     * {@link BeaconId}, model, manufacturer, and os.
     * 
     * @param beaconId
     *            The {@link BeaconId} of the beacon
     * @param model
     *            This device's model
     * @param manufacturer
     *            This device's manufacturer
     * @param os
     *            This device's operating system
     */
    public Beacon(BeaconId beaconId, String model, String manufacturer, OsType os) {
        super(model, manufacturer, os);
        this.beaconId = beaconId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final QuantityIdentifier getQuantityId() {
        // This returns the beacon identifier, not a Wi-Fi id; callers get it through the shared
        // QuantityIdentifier type.
        return beaconId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final QuantityWrapper buildEntry(SerializationId serializationId) {
        return new QuantityWrapper(serializationId, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Beacon [beaconId=" + beaconId + ", deviceModel=" + deviceModel + ", deviceManufacturer="
                + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    @Override
    public final void writeTo(JsonWriter jsonWriter) throws IOException {
        // Each call uses a fresh adapter, so writing never touches builder state left over from a
        // read.
        new BeaconJsonAdapter().writeBeacon(jsonWriter, this);
    }

}
