/*
 * Passes a location measurement through unchanged when its source is found in the beacon registry,
 * and returns null to drop it otherwise.
 */
package unnamed;

public final class KnownBeaconFilter implements MeasurementFilter {

  private QuantityContainer beaconRegistry;

  public KnownBeaconFilter(QuantityContainer beaconRegistry) {
    this.beaconRegistry = beaconRegistry;
  }

  @Override
  public final LocationMeasurement filter(LocationMeasurement original) {
		final QuantityIdentifier source = original.getSource();
		final Quantity registeredBeacon = beaconRegistry.get(source);
		final boolean known = registeredBeacon != null;
		if (known) {
			return original;
		} else {
      return null;
		}
	}

}
