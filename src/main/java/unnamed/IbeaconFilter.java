/*
 * A measurement filter whose result is either a new IosGenericBleMeasurement or null, so callers
 * treat null as dropped.
 */
package unnamed;

/**
 * turns Android iBeacon measurements of beacons that the radio map holds as iOS quantities
 * into iOS beacon measurements
 */
public final class IbeaconFilter implements MeasurementFilter
{
	private QuantityContainer radioLinks;
	
	public IbeaconFilter(QuantityContainer aRadioLinks)
	{
		radioLinks = aRadioLinks;
	}
	
	@Override
	public final LocationMeasurement filter(LocationMeasurement value)
	{
		// Null is returned for input that is not an Android iBeacon reading, has no SlBeaconName,
		// has a name absent from radioLinks, or whose radio-map quantity is not marked iOS.
		if (value.getCapabilities().equals(BeaconType.BLE_IBEACON) && value.isAndroid())
		{
			SlBeaconName id = value.getSource().toSlBeaconName();
			boolean invalidBeaconName = (id == null ? true : false);
			
			if (invalidBeaconName)
			{
				return null;
			}
			
			Quantity quantity = radioLinks.get(id);
			boolean existsInRadioMap = (quantity != null ? true : false);
			if (existsInRadioMap)
			{
				boolean iosBeacon = quantity.isIos();
				if (iosBeacon)
				{
					// Only the log time, the beacon name and the RSSI carry over into the new
					// measurement.
					double rssi = value.getRssi();
					return new IosGenericBleMeasurement(value.getLogRecordTime(), id, rssi);
				}
			}
		}
		
		return null;
	}
}
