package unnamed;

import com.dorvofen.location.LocationException;

/**
 * SL beacon name of the form minor.major.serviceId, with minor and major in hex.
 * The service id (last part) is fixed, so only the major and minor fields identify a beacon.
 *
 */
public class SlBeaconName extends BeaconName {
	Integer major;
	Integer minor;
	private static BeaconType slType = BeaconType.BLE_SLGENERIC;

	public SlBeaconName(Integer major, Integer minor) {
		// The name is built as minor.major.suffix from four-digit hex values, matching the form
		// the string constructor parses.
		super(BeaconId.toHex(minor) + "." + BeaconId.toHex(major) + ".6e42f68ad0d1467ba23");
		this.major = major;
		this.minor = minor;
	}

	public SlBeaconName(String name) throws LocationException {
		super(name);
		try {
			String[] components = name.split("\\.");
			this.minor = Integer.parseInt(components[0], 16);
			this.major = Integer.parseInt(components[1], 16);
			// The third part must be exactly the fixed suffix, otherwise the name is rejected.
			if (!components[2].equals("6e42f68ad0d1467ba23"))
				throw new LocationException("");
		} catch (Exception e) {
			throw new LocationException("Cannon create SLBeaconName, invalid beaconName " + name);
		}
	}

	/**
	 * Parses an SL beacon name.
	 * @param beaconIdentifier
	 * 		name of the form minor.major.serviceId
	 * @return
	 * 		the parsed name, or null if the string is invalid
	 */
	public static SlBeaconName tryParse(String beaconIdentifier) {
		SlBeaconName slBeaconName;
		try {
			slBeaconName = new SlBeaconName(beaconIdentifier);
		} catch (LocationException e) {
			slBeaconName = null;
		}
		return slBeaconName;
	}

	@Override
	public final BeaconId toBeaconId() {
		String km = this.beaconName;
		km = km.replace(".", "_");
		// Widens the short suffix to the full 32-character uuid so the name can be parsed as a
		// BeaconId.
		km = km.replace("6e42f68ad0d1467ba23", "6ec55f2324a2fad2c4a1d8e2a5c2a66d");
		return BeaconName.parseBeaconId(km);
	}
	
	@Override
	public final BeaconType getType() {
		return slType;
	}

	@Override
	public final String toKey() {
		return this.beaconName;
	}

	
	@Override
	public String toString() {
		return "SLBeaconName [beaconName=" + beaconName + ", minor=" + minor + ", major=" + major + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Combines the name hash with major and minor, in line with equals, which also checks the
		// superclass fields.
		int result = super.hashCode();
		result = prime * result + ((major == null) ? 0 : major.hashCode());
		result = prime * result + ((minor == null) ? 0 : minor.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SlBeaconName other = (SlBeaconName) obj;
		if (major == null) {
			if (other.major != null)
				return false;
		} else if (!major.equals(other.major))
			return false;
		if (minor == null) {
			if (other.minor != null)
				return false;
		} else if (!minor.equals(other.minor))
			return false;
		return true;
	}
	
}
