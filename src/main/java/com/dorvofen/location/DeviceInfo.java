/*
 * Records the device fields sent in a MarsPayload: access point BSSID, device id, IP address, MAC
 * address and platform id. The public constructor chains to the private one for the MAC address
 * and then sets the other four fields; no setters exist. equals and hashCode compare and hash all
 * five fields.
 */
package com.dorvofen.location;

public class DeviceInfo {

    private static final String AP_BSSID = "apBSSID";
    private static final String DEVICE_ID = "deviceId";
    private static final String IP_ADDRESS = "ipAddress";
	private static final String MAC_ADDRESS = "macAddress";
    private static final String PLATFORM_ID = "platformId";

    private String apBSSID;

    private String deviceId;

    private String ipAddress;

	private String macAddress;

    private String platformId;
	
	/**
	 * Reached only through the public constructor, which supplies the MAC address before setting
	 * the other fields.
	 */
	private DeviceInfo(String macAddress) {
		assert macAddress != null;
		
		this.macAddress = macAddress;
	}

    public DeviceInfo(String apBSSID, String deviceId, String ipAddress, String macAddress,
            String platformId) {
		this(macAddress);

		// All five fields must be non-null, because equals and hashCode dereference them; these
		// asserts check that only when assertions are enabled.
		assert apBSSID != null;
		assert deviceId != null;
		assert ipAddress != null;
		assert platformId != null;

        this.apBSSID = apBSSID;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.platformId = platformId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DeviceInfo that = (DeviceInfo) o;

        if (!apBSSID.equals(that.apBSSID)) {
            return false;
        }
        if (!deviceId.equals(that.deviceId)) {
            return false;
        }
        if (!ipAddress.equals(that.ipAddress)) {
            return false;
        }
		if (!macAddress.equals(that.macAddress)) {
			return false;
		}
        return platformId.equals(that.platformId);

    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order equals checks them, and the running result is
        // multiplied by 31 before each next hash is added.
        int result = apBSSID.hashCode();
        result = 31 * result + deviceId.hashCode();
        result = 31 * result + ipAddress.hashCode();
		result = 31 * result + macAddress.hashCode();
        result = 31 * result + platformId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The key constants are used only for labels here.
        return "Device{" +
                AP_BSSID + "='" + apBSSID + '\'' +
                ", " + DEVICE_ID + "='" + deviceId + '\'' +
                ", " + IP_ADDRESS + "='" + ipAddress + '\'' +
				", " + MAC_ADDRESS + "='" + macAddress + '\'' +
                ", " + PLATFORM_ID + "='" + platformId + '\'' +
                '}';
    }
}
