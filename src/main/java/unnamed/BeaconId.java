/*
 * Holds an iBeacon-style identifier as a lowercase UUID string plus integer major and minor
 * values. It is built either from a key string "minor_major_uuid" with minor and major in hex,
 * through tryParse and the private constructor, or from separate parts. toKey turns it back into
 * that key form. For example, minor 255 and major 1 become "00ff_0001_" followed by the UUID with
 * its dashes removed. equals and hashCode compare the UUID and the null-aware major and minor.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import java.util.Locale;
import java.util.UUID;

public final class BeaconId extends QuantityIdentifier {
	String uuid = null;
	Integer major = null;
	Integer minor = null;
	public static final BeaconType TYPE = BeaconType.BLE_IBEACON;
	private BeaconId(String beaconIdentifier) throws LocationException {
		try {
			String[] components = beaconIdentifier.split("_");
			minor = Integer.parseInt(components[0], 16);
			major = Integer.parseInt(components[1], 16);
			String newUuid = components[2];
			// Only a 32-character string gets dashes inserted; a string of any other length, such
			// as a dashed 36-character UUID, goes straight to UUID.fromString.
			if (newUuid.length() == 32)
				newUuid = formatUuid(newUuid);			
			// Passing the value through UUID and lowercasing it gives one canonical form, so a
			// dashed UUID and an undashed one produce equal ids.
			uuid = UUID.fromString(newUuid).toString().toLowerCase(Locale.US);
		} catch (Exception e) {
			// Any parse failure, including a missing component, is reported as
			// LocationException.
			throw new LocationException("Cannon create BeaconId, invalid id string " + beaconIdentifier);
		}
	}

	public BeaconId(String uuid, Integer major, Integer minor) {
		String tempUuid = null;
		try {
			tempUuid = UUID.fromString(uuid).toString();
		} catch (IllegalArgumentException e) {
		}
		if (tempUuid == null) {
			// The second attempt treats the input as 32 hex digits without dashes; formatUuid
			// throws IndexOutOfBoundsException for strings shorter than 20 characters.
			try {
				tempUuid = UUID.fromString(formatUuid(uuid)).toString();
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {}
		}
		if (tempUuid == null)
		{
			// fall back to the string as given
			tempUuid = uuid;
		}
		this.uuid = tempUuid.toLowerCase(Locale.US);
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Parses an id of the form minor_major_uuid (minor and major in hex).
	 * @param beaconIdString
	 * 		beacon id string
	 * @return
	 * 		the parsed id, or null if the string is invalid
	 */
	public static BeaconId tryParse(String beaconIdString) {
		BeaconId beaconId;
		try {
			beaconId = new BeaconId(beaconIdString);
		} catch (LocationException e) {
			beaconId = null;
		}
		return beaconId;
	}

	@Override
	public final BeaconType getType() {
		return TYPE;
	}

	private static String formatUuid(String uuid) {
		return uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-"
				+ uuid.substring(16, 20) + "-" + uuid.substring(20, uuid.length());
	}

	@Override
	public final boolean equals(Object o) {
		boolean result = false;
		if (o instanceof BeaconId) {
			BeaconId id = (BeaconId) o;
			if (this.uuid.equals(id.uuid)) {
				if ((this.major == null ? id.major == null : this.major.equals(id.major))
						&& (this.minor == null ? id.minor == null : this.minor.equals(id.minor)))
					result = true;
			}
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// Equal ids concatenate to the same string, so the hash agrees with equals.
		return (this.uuid + this.major + this.minor).hashCode();
	}

	public static String toHex(Integer value) {
		String result = null;
		if (value == null)
			result = "XXXX";
		else {
			String val = Integer.toHexString(value);
			// This left-pads to four hex digits: 255 gives "ff", then "  ff", then "00ff"; values
			// over 0xffff keep all their digits.
			result = String.format("%4s", val).replace(" ", "0");
		}
		return result;
	}

	@Override
	public final String toString() {
		return "BeaconId [uuid=" + uuid + ", major=" + major + ", minor=" + minor + "]";
	}

	@Override
	public final String toKey() {
		String key = null;
		String major = toHex(this.major);
		String minor = toHex(this.minor);
		key = minor + "_" + major + "_" + uuid;
		// Removing dashes affects only the UUID, because the hex parts contain none; a null major
		// or minor shows up as "xxxx" after lowercasing.
		key = key.replace("-", "");
		key = key.toLowerCase(Locale.US);
		return key;
	}
	
}
