/*
 * Holds one upload batch: the session id, the send timestamp the server must echo back, and the
 * samples. Its equals and hashCode are value-based over all three fields.
 */
package unnamed;

import java.util.List;

public final class LocationUploadRequest implements Entity
{

	public LocationUploadRequest(final String deviceSessionId,
			final Long sentDeviceTime, final List<LocationSample> locations)
	{
		super();
		this.deviceSessionId = deviceSessionId;
		this.sentDeviceTime = sentDeviceTime;
		this.locations = locations;
	}

	String deviceSessionId;
	Long sentDeviceTime;
	List<LocationSample> locations;

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the usual multiplier-31 combination; with all three fields null, the result goes 1,
		// then 31, then 961, then 29791.
		result = prime
				* result
				+ ((deviceSessionId == null) ? 0 : deviceSessionId.hashCode());
		result = prime * result
				+ ((locations == null) ? 0 : locations.hashCode());
		result = prime * result
				+ ((sentDeviceTime == null) ? 0 : sentDeviceTime.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Classes are compared exactly, so only instances of this very class can be equal.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final LocationUploadRequest other = (LocationUploadRequest) obj;
		if (deviceSessionId == null)
		{
			if (other.deviceSessionId != null)
			{
				return false;
			}
		} else if (!deviceSessionId.equals(other.deviceSessionId))
		{
			return false;
		}
		// The lists are compared element by element, using the samples' own equals.
		if (locations == null)
		{
			if (other.locations != null)
			{
				return false;
			}
		} else if (!locations.equals(other.locations))
		{
			return false;
		}
		if (sentDeviceTime == null)
		{
			if (other.sentDeviceTime != null)
			{
				return false;
			}
		} else if (!sentDeviceTime.equals(other.sentDeviceTime))
		{
			return false;
		}
		return true;
	}

}
