/*
 * Identifies a generic BLE beacon by a free-form name, and that name is also its key. parse first
 * tries the SL name format, which is stricter, and falls back to a plain BeaconName only when that
 * fails. Because equals compares getClass, a BeaconName never equals an SlBeaconName that has the
 * same name string.
 */
package unnamed;

public class BeaconName extends QuantityIdentifier {
	public static final BeaconType TYPE = BeaconType.BLE_GENERIC;
	protected String beaconName = null;

	public BeaconName(String beaconName) {
		this.beaconName = beaconName;
	}
	
	public static BeaconName of(String beaconName) {
		return new BeaconName(beaconName);
	}

	public static BeaconName parse(String beaconName) {
		// check first for sl beacon:
		BeaconName slBeaconName = SlBeaconName.tryParse(beaconName);
		if (slBeaconName != null)
			return slBeaconName;
		else
			return new BeaconName(beaconName);
	}

	@Override
	public BeaconType getType() {
		return TYPE;
	}
	
	@Override
	public String toKey() {
		return this.beaconName;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((beaconName == null) ? 0 : beaconName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BeaconName other = (BeaconName) obj;
		if (beaconName == null) {
			if (other.beaconName != null)
				return false;
		} else if (!beaconName.equals(other.beaconName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BeaconName [beaconName=" + beaconName + "]";
	}
	
	
	
}
