package unnamed;

import java.io.IOException;

/**
 * Represents a model-less Bluetooth Smart device with a SL Beacon identification, and its related metadata.
 */
public class GenericSlBeacon extends Quantity {
    /**
     * Holds an SlBeaconName under the field name beaconName; the JSON key is also "beaconName",
     * the same as GenericBeacon.
     */
    SlBeaconName beaconName;

    /**
     * Initializes a new instance of the GenericSlBeacon class, with the given {@link SlBeaconName}
     * 
     * @param beaconName
     *            The {@link SlBeaconName} of the device.
     */
    public GenericSlBeacon(SlBeaconName beaconName) {
        this.beaconName = beaconName;
    }

    /**
     * Initializes a new instance of the GenericSlBeacon class, with the given {@link SlBeaconName}, model, manufacturer, and
     * os.
     * 
     * @param beaconName
     *            The {@link SlBeaconName} of the beacon
     * @param model
     *            This device's model
     * @param manufacturer
     *            This device's manufacturer
     * @param os
     *            This device's operating system
     */
    public GenericSlBeacon(SlBeaconName beaconName, String model, String manufacturer, OsType os) {
        super(model, manufacturer, os);
        this.beaconName = beaconName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final QuantityIdentifier getQuantityId() {
        // Returns the SL beacon name through the shared identifier type.
        return beaconName;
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
        // The label reads "GenericSLBeacon", which differs in case from the class name.
        return "GenericSLBeacon [beaconName=" + beaconName + ", deviceModel=" + deviceModel + ", deviceManufacturer="
                + deviceManufacturer + ", deviceOs=" + deviceOs + "]";
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash so that the fields compared by the superclass's equals
        // also count.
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
        if (!super.equals(obj))
            return false;
        // The exact class check keeps a GenericSlBeacon from equalling a GenericBeacon, even
        // though both use the same field name.
        if (getClass() != obj.getClass())
            return false;
        GenericSlBeacon other = (GenericSlBeacon) obj;
        if (beaconName == null) {
            if (other.beaconName != null)
                return false;
        } else if (!beaconName.equals(other.beaconName))
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeTo(JsonWriter jsonWriter) throws IOException {
        // Each call uses a fresh adapter, so writing does not depend on builder state.
        new GenericSlBeaconJsonAdapter().writeGenericSlBeacon(jsonWriter, this);
    }

}
