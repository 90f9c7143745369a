/*
 * A 5 GHz Wi-Fi quantity with optional device fields; writeTo passes the JSON body to a new
 * Wifi5GHzAdapter.
 */
package unnamed;

import java.io.IOException;

/**
 * Quantity class for 5 GHz Wi-Fi.
 */
public class Wifi5GHz extends WifiBase
{
	public Wifi5GHz(final Wifi5GHzId aId)
	{
		super(aId);
	}
	
	public Wifi5GHz(WifiId aId, String deviceModel, String deviceManufacturer, OsType deviceOs) 
	{
		super(aId, deviceModel, deviceManufacturer, deviceOs);
	}

	@Override
	public String toString() {
		return "Wifi5GHz [wifiId=" + wifiId + ", deviceModel=" + deviceModel 
				+ ", deviceManufacturer=" + deviceManufacturer
				+ ", deviceOs=" + deviceOs + "]";
	}
	
	/**
	 * Writes fields only, inside a JSON object the caller has opened.
	 */
	@Override
	public final void writeTo(final JsonWriter aWriter) throws IOException
	{
		 new Wifi5GHzAdapter().writeWifi(aWriter, this);
	}
}
