/*
 * Holds the id of a Wi-Fi quantity and reports it as the quantity id, so getType comes from the
 * id, and wraps the quantity in a QuantityWrapper for serialization.
 */
package unnamed;

/**
 *
 * Common implementation of the Wi-Fi quantities
 *
 */
abstract public class WifiBase extends Quantity 
{
	protected WifiId wifiId;
	
	/**
	 * Leaves the device fields at the base defaults: null model and manufacturer, and an UNDEFINED
	 * OS.
	 */
	public WifiBase(final WifiId aId)
	{
		wifiId = aId;
	}
	
	public WifiBase(WifiId aId, String deviceModel, String deviceManufacturer, OsType deviceOs) 
	{
		super(deviceModel, deviceManufacturer, deviceOs);
        wifiId = aId;
	}
	
	@Override
	public final QuantityIdentifier getQuantityId() 
	{
		return wifiId;
	}

	@Override
	public final QuantityWrapper buildEntry(final SerializationId aId)
	{
		return new QuantityWrapper(aId, this);
	}
	
	@Override
	public String toString() 
	{
		return "WifiBase [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer=" + deviceManufacturer
				+ ", deviceOs=" + deviceOs + "]";
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((wifiId == null) ? 0 : wifiId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		// super.equals already rejects null and other classes and compares the device fields, so
		// two Wi-Fi quantities are equal only when they share class, device fields and wifiId.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		WifiBase other = (WifiBase) obj;
		if (wifiId == null) {
			if (other.wifiId != null)
				return false;
		} else if (!wifiId.equals(other.wifiId))
			return false;
		return true;
	}
}
