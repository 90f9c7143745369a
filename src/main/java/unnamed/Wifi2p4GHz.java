/*
 * A 2.4 GHz Wi-Fi quantity keyed by a Wifi2p4GHzId, with optional device fields; writeTo passes
 * the JSON body to a new Wifi2p4GHzAdapter.
 */
package unnamed;

import java.io.IOException;

/**
 * Quantity class for 2.4 GHz Wi-Fi.
 */
public class Wifi2p4GHz extends WifiBase
{
	public Wifi2p4GHz(final Wifi2p4GHzId aId)
	{
		super(aId);
	}
	
	public Wifi2p4GHz(Wifi2p4GHzId aId, String deviceModel, String deviceManufacturer, OsType deviceOs) 
	{
		super(aId, deviceModel, deviceManufacturer, deviceOs);
	}

	@Override
	public String toString() 
	{
		return "Wifi2p4GHz [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer=" + deviceManufacturer
				+ ", deviceOs=" + deviceOs + "]";
	}


	/**
	 * Writes fields only, so the caller must have the enclosing JSON object open.
	 */
	@Override
	public final void writeTo(final JsonWriter aWriter) throws IOException
	{
		 new Wifi2p4GHzAdapter().writeWifi(aWriter, this);
	}
}
