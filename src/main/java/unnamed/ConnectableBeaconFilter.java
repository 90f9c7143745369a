/*
 * Keeps a location measurement only when its source is registered in the beacon registry and both
 * the registered beacon and the measurement report Android. In every other case it returns null,
 * which drops the measurement.
 */
package unnamed;

public final class ConnectableBeaconFilter implements MeasurementFilter {

  private QuantityContainer beaconRegistry;

  public ConnectableBeaconFilter(QuantityContainer beaconRegistry) {
    this.beaconRegistry = beaconRegistry;
  }

  @Override
  public final LocationMeasurement filter(LocationMeasurement original) {
		final QuantityIdentifier source = original.getSource();
		final Quantity registeredBeacon = beaconRegistry.get(source);
		final boolean known = registeredBeacon != null;
    if (known && registeredBeacon.isAndroid() && original.isAndroid()) {
			return original;
		} else {
      return null;
		}
	}

}
