package unnamed;

import java.io.IOException;

/**
 * Represents a model-less Bluetooth Smart device with a Beacon identification,
 * and its related metadata.
 */
public class GenericBeacon extends Quantity {
    /**
     * A BeaconName identifies this device and takes part in equals and hashCode.
     */
    BeaconName beaconName;

    /**
     * Initializes a new instance of the GenericBeacon class, with the given
     * {@link BeaconName}
     * 
     * @param beaconName
     *            The {@link BeaconName} of the device.
     */
    public GenericBeacon(BeaconName beaconName) {
        this.beaconName = beaconName;
    }

    /**
     * Initializes a new instance of the GenericBeacon class, with the given
     * {@link BeaconName}, model, manufacturer, and os.
     * 
     * @param beaconName
     *            The {@link BeaconName} of the beacon
     * @param model
     *            This device's model
     * @param manufacturer
     *            This device's manufacturer
     * @param os
     *            This device's operating system
     */
    public GenericBeacon(BeaconName beaconName, String model, String manufacturer, OsType os) {
        super(model, manufacturer, os);
        this.beaconName = beaconName;
    }

    @Override
    public final QuantityIdentifier getQuantityId() {
        // Returns the beacon name through the shared identifier type.
        return beaconName;
    }

    @Override
    public final QuantityWrapper buildEntry(SerializationId serializationId) {
        return new QuantityWrapper(serializationId, this);
    }

    @Override
    public String toString() {
        return "GenericBeacon [beaconName=" + beaconName + ", deviceModel=" + deviceModel + ", deviceManufacturer="
                + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash so that model, manufacturer and os also count, matching
        // equals.
        int result = super.hashCode();
        result = prime * result + ((beaconName == null) ? 0 : beaconName.hashCode());
        return result;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Superclass equality is checked first; the exact class check below keeps a GenericBeacon
        // from equalling any other Quantity subclass.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        GenericBeacon other = (GenericBeacon) obj;
        if (beaconName == null) {
            if (other.beaconName != null)
                return false;
        } else if (!beaconName.equals(other.beaconName))
            return false;
        return true;
    }

    @Override
    public final void writeTo(JsonWriter jsonWriter) throws IOException {
        // Each call uses a fresh adapter, so writing does not depend on builder state.
        new GenericBeaconJsonAdapter().writeGenericBeacon(jsonWriter, this);
    }
}
