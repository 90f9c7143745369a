package unnamed;

import java.util.UUID;

/**
 * QuantityIdentifier uniquely identifies a data point in a container.
 * It is an abstract type with different implementations for different type of identifiers (e.g. different types of beacons).
 *
 */
public abstract class QuantityIdentifier implements Entity, Comparable
{
	public static boolean enabled = false;
	
	public abstract BeaconType getType();

	@Deprecated
	public static QuantityIdentifier fromString(String beaconIdentifier) {
		// Tries WifiGeneric, then BeaconId, then SL name, and falls back to a plain BeaconName, so
		// it never returns null.
		QuantityIdentifier result = null;
		// WifiGeneric
		result = WifiGenericId.tryCreate(beaconIdentifier);
		if (result != null)
			return result;
		// BeaconId
		result = BeaconId.tryParse(beaconIdentifier);
		if (result != null)
			return result;
		result = SlBeaconName.tryParse(beaconIdentifier);
		if (result != null)
			return result;
		return BeaconName.of(beaconIdentifier);
	}

	/**
	 * Builds the BeaconId equivalent to this identifier's key.
	 * @return
	 * 		BeaconId instance, or null if the key is not a valid beacon id
	 */
	public BeaconId toBeaconId() {
		return parseBeaconId(toKey());
	}
	
	public static BeaconId parseBeaconId(String id) {
		BeaconId beaconId;
		String[] splitBeaconName = id.split("_");
		// Needs exactly three underscore-separated parts: minor, major and a dashless uuid.
		if (splitBeaconName.length != 3) {
			// invalid beacon name
			beaconId = null;
		} else {
			try {
				// throws if the major, minor or uuid format is invalid
				int minor = Integer.parseInt(splitBeaconName[0], 16);
				int major = Integer.parseInt(splitBeaconName[1], 16);
				String uuid;
				// Adds dashes in the 8-4-4-4-12 pattern; a part shorter than 20 characters throws
				// and yields null.
				uuid = splitBeaconName[2].substring(0, 8) + "-" + splitBeaconName[2].substring(8, 12) + "-"
						+ splitBeaconName[2].substring(12, 16) + "-" + splitBeaconName[2].substring(16, 20) + "-"
						+ splitBeaconName[2].substring(20, splitBeaconName[2].length());
				UUID parsedUuid = UUID.fromString(uuid);
				// the uuid is valid
				beaconId = new BeaconId(parsedUuid.toString(), major, minor);
			} catch (Exception e) {
				// invalid beacon name
				beaconId = null;
			}
		}
		return beaconId;
	}
	
	public final SlBeaconName toSlBeaconName() {
		SlBeaconName slBeaconName;
		try {
			// Turns underscores into dots and keeps the first 29 characters, the length of an SL
			// name with four-digit minor and major.
			String potSlBeaconName = toKey().replace("_", ".").substring(0, 29);
			slBeaconName = new SlBeaconName(potSlBeaconName);
		} catch (Exception e) {
			// invalid beacon name
			slBeaconName = null;
		}
		return slBeaconName;
	}	
	
	public abstract String toKey();

	
	@Override
	public String toString() {
		return toKey();
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for anything that is not a QuantityIdentifier, and orders by
		// key text.
		QuantityIdentifier other = (QuantityIdentifier) o;
		return toKey().compareTo(other.toKey());
	}

}
