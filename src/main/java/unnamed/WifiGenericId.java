/*
 * Wi-Fi beacon identifier tagged with the generic Wi-Fi type; the BSSID is handled by WifiId, and
 * tryCreate turns a constructor LocationException into null.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public final class WifiGenericId extends WifiId {
	private static BeaconType type = BeaconType.WIFI_GENERIC;

	public WifiGenericId(String bssid) throws LocationException {
		super(bssid);
	}

	public static WifiGenericId tryCreate(String bssid) {
		try {
			return new WifiGenericId(bssid);
		}
		catch (LocationException e) {
			return null;
		}
	}

	@Override
	public final BeaconType getType() {
		return type;
	}

	@Override
	public final String toString() {
		return "WifiGenericId [bssid=" + bssid + "]";
	}
}
