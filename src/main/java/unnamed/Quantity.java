/*
 * Abstract base of all quantities. Subclasses supply the identifier, the wrapper entry and the
 * JSON writer, and getType is read from the identifier. createFor maps an identifier to its
 * concrete quantity. equals and hashCode cover only the exact class and the device fields;
 * subclasses extend them with their own identifier.
 */
package unnamed;

import java.io.IOException;

/**
 * Base class of a measured quantity. It carries the optional model, manufacturer and
 * operating system of the device the quantity belongs to.
 */
public abstract class Quantity implements Entity 
{
	protected String deviceModel = null;
	protected String deviceManufacturer = null;
	protected OsType deviceOs = OsType.UNDEFINED;

	/**
	 * creates an empty Quantity object.
	 */
	public Quantity()
	{
		deviceModel = null;
		deviceManufacturer = null;
		deviceOs = OsType.UNDEFINED;
	}
	
	/**
	 * creates Quantity object.
	 */
	public Quantity(String aDeviceModel, String aDeviceManufacturer, OsType aDeviceOs)
	{
		deviceModel = aDeviceModel;
		deviceManufacturer = aDeviceManufacturer;
		// Neither constructor leaves deviceOs null, which isAndroid and isIos rely on when they
		// call equals on it.
		if (aDeviceOs != null)
		{
			deviceOs = aDeviceOs;
		}
		else
		{
			deviceOs = OsType.UNDEFINED;
		}
	}

	// creates the quantity that matches the kind of identifier, or null for unknown identifiers
	public static Quantity createFor(final QuantityIdentifier aQuantityIdentifier)
	{
		// The checks run in this order and the first matching type wins. A null identifier also
		// gives null, since instanceof is false for null.
		if(aQuantityIdentifier instanceof Wifi2p4GHzId)
			return new Wifi2p4GHz((Wifi2p4GHzId)aQuantityIdentifier);
		else if(aQuantityIdentifier instanceof Wifi5GHzId)
			return new Wifi5GHz((Wifi5GHzId)aQuantityIdentifier);
		else if(aQuantityIdentifier instanceof WifiGenericId)
			return new WifiGeneric((WifiGenericId)aQuantityIdentifier);
		else if(aQuantityIdentifier instanceof BeaconId)
			return new Beacon((BeaconId)aQuantityIdentifier);
		else if(aQuantityIdentifier instanceof SlBeaconName)
			return new GenericSlBeacon((SlBeaconName)aQuantityIdentifier);
		else if(aQuantityIdentifier instanceof BeaconName)
			return new GenericBeacon((BeaconName)aQuantityIdentifier);
		return null;
	}

	public abstract QuantityIdentifier getQuantityId();

	public abstract QuantityWrapper buildEntry(final SerializationId aId);
	
	public abstract void writeTo(final JsonWriter aWriter) throws IOException ;

	@Override
	public String toString()
	{
		return "Quantity [deviceModel=" + deviceModel + ", deviceManufacturer="
				+ deviceManufacturer + ", deviceOs=" + deviceOs + "]";
	}

	/**
	 * This fails with a NullPointerException if getQuantityId returns null. NullQuantity overrides it
	 * for that reason.
	 */
	public BeaconType getType()
	{
		return getQuantityId().getType();
	}

	public final boolean isAndroid()
	{
		return deviceOs.equals(OsType.ANDROID);
	}
	
	public final boolean isIos()
	{
		return deviceOs.equals(OsType.IOS);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same three fields that equals compares, with 31 as the multiplier and null
		// counting as 0, so equal quantities get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((deviceManufacturer == null) ? 0 : deviceManufacturer
						.hashCode());
		result = prime * result
				+ ((deviceModel == null) ? 0 : deviceModel.hashCode());
		result = prime * result
				+ ((deviceOs == null) ? 0 : deviceOs.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so two different subclasses are never equal even when
		// their device fields match; deviceOs is compared by reference below.
		if (getClass() != obj.getClass())
			return false;
		Quantity other = (Quantity) obj;
		if (deviceManufacturer == null) {
			if (other.deviceManufacturer != null)
				return false;
		} else if (!deviceManufacturer.equals(other.deviceManufacturer))
			return false;
		if (deviceModel == null) {
			if (other.deviceModel != null)
				return false;
		} else if (!deviceModel.equals(other.deviceModel))
			return false;
		if (deviceOs != other.deviceOs)
			return false;
		return true;
	}
}
