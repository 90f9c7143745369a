/*
 * Marks a WiFi identifier as 2.4 GHz; checking the bssid is left to the WifiId constructor, and
 * tryParse turns its LocationException into null.
 */
package unnamed;

import com.dorvofen.location.LocationException;

public final class Wifi2p4GHzId extends WifiId {

	private static BeaconType wifiType = BeaconType.WIFI_2p4GHz;	
	
	public Wifi2p4GHzId(String bssid) throws LocationException {
		super(bssid);
	}

	public static Wifi2p4GHzId tryParse(String wifiIdentifier) {
		Wifi2p4GHzId wifiId;
		try {
			wifiId = new Wifi2p4GHzId(wifiIdentifier);
		} catch (LocationException e) {
			// A failed parse returns null, so callers can try other identifier formats in turn.
			wifiId = null;
		}
		return wifiId;
	}

	@Override
	public final BeaconType getType() {
		return Wifi2p4GHzId.wifiType;
	}

	@Override
	public final String toString() {
		return "Wifi2p4GHzId [bssid=" + bssid + "]";
	}

}
