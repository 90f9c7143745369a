/*
 * A Wi-Fi quantity of unknown standard with optional device fields; writeTo passes the JSON body
 * to a new WifiGenericAdapter.
 */
package unnamed;

import java.io.IOException;

/**
 * Quantity class for unknown Wi-Fi standard.
 */
public class WifiGeneric extends WifiBase
{
	public WifiGeneric(final WifiGenericId aId)
	{
		super(aId);
	}
	
	public WifiGeneric(WifiId aId, String deviceModel, String deviceManufacturer, OsType deviceOs) 
	{
		super(aId, deviceModel, deviceManufacturer, deviceOs);
	}

	@Override
	public String toString() 
	{
		return "WifiGeneric [wifiId=" + wifiId + ", deviceModel=" + deviceModel + ", deviceManufacturer=" + deviceManufacturer
				+ ", deviceOs=" + deviceOs + "]";
	}


	/**
	 * Writes fields only, so the caller must have the enclosing JSON object open.
	 */
	@Override
	public final void writeTo(final JsonWriter aWriter) throws IOException
	{
		 new WifiGenericAdapter().writeWifi(aWriter, this);
	}
}
