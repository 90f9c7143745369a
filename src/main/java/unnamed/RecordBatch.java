/*
 * exceedsLimit is true once any single list holds more than RadioMap.config.minNrWifi entries;
 * with a limit of 3, four pending entries return true, while three in every list return false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RecordBatch 
{
	public List<LocationMeasurement> entries = new ArrayList<LocationMeasurement>();
	public List<LocationMeasurement> pending = new ArrayList<LocationMeasurement>();
	public List<LocationMeasurement> archived = new ArrayList<LocationMeasurement>();
	
	public final boolean exceedsLimit() 
	{
		if (entries.size() > RadioMap.config.minNrWifi 
				|| pending.size() > RadioMap.config.minNrWifi 
				|| archived.size() > RadioMap.config.minNrWifi) 
		{
			return true;
		}
		return false;
	}
}
