/*
 * Lists the kinds of identifier, each with a label equal to its constant name. byName matches case
 * exactly through Enum.valueOf, while fromLabel ignores case.
 */
package unnamed;

public enum BeaconType {
	WIFI_2p4GHz	("WIFI_2p4GHz"),
	WIFI_5GHz	("WIFI_5GHz"),
	WIFI_GENERIC("WIFI_GENERIC"),
	BLE_IBEACON	("BLE_IBEACON"),
	BLE_SLGENERIC("BLE_SLGENERIC"),
	BLE_GENERIC ("BLE_GENERIC"),
	UNDEFINED   ("UNDEFINED"),
	;
	
	public static BeaconType[] copyValues()
	{
		return values();
	}
	
	public static BeaconType byName(String name)
	{
		return Enum.valueOf(BeaconType.class, name);
	}

	final String label;

	BeaconType(String label) {
		this.label = label;
	}

	public static BeaconType fromLabel(String label) {
		for (BeaconType value : BeaconType.copyValues())
			if (value.label.equalsIgnoreCase(label))
				return value;
		// Any label that matches no constant ends here; QuantityWrapperSerializer catches this and
		// maps the entry to UNDEFINED.
		throw new IllegalArgumentException();
	}

}
