package unnamed;

/**
 * Turns iOS-reported generic SL BLE readings of registered Android beacons into iBeacon
 * measurements; anything else gives null.
 */
public final class SlGenericBleMeasurementFilter implements MeasurementFilter {
  private QuantityContainer beaconRegistry;

  public SlGenericBleMeasurementFilter(QuantityContainer beaconRegistry) {
    this.beaconRegistry = beaconRegistry;
  }

  @Override
	public final LocationMeasurement filter(LocationMeasurement original) {

    if (!original.getCapabilities().equals(BeaconType.BLE_SLGENERIC)) {
      // only generic SL BLE measurements are of interest
      return null;
		}
    if (!original.isIos()) {
      // only measurements reported from iOS are of interest
      return null;
    }
    // map the name to a beaconId to see if it's relevant
		BeaconId beaconId = original.getSource().toBeaconId();
		if (beaconId == null) {
			// the name doesn't map to a beacon id
			return null;
		}
		final Quantity registeredBeacon = beaconRegistry.get(beaconId);
		if (registeredBeacon == null) {
			// we aren't watching for this beacon
			return null;
    }
    if (!registeredBeacon.isAndroid()) {
			// this is not for android
			return null;
		}
    // report it as an iBeacon measurement
    double rssi = original.getRssi();
    // The beacon id serves both as the id and, through toKey, as the key; -1 is passed in the slot
    // after the RSSI.
    return new AndroidIbeaconMeasurement(original.getLogRecordTime(),
        beaconId, beaconId.toKey(),
        rssi, -1,
        original.getFrequency());
	}
}
