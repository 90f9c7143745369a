/*
 * Wi-Fi beacon identifier tagged as 5 GHz; the BSSID is handled by WifiId, and tryCreate turns a
 * constructor LocationException into null.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public final class Wifi5GHzId extends WifiId {
	private static BeaconType type = BeaconType.WIFI_5GHz;

	public Wifi5GHzId(String bssid) throws LocationException {
		super(bssid);
	}

	public static Wifi5GHzId tryCreate(String bssid) {
		try {
			return new Wifi5GHzId(bssid);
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
		return "Wifi5GHzId [bssid=" + bssid + "]";
	}
}
