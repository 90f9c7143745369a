/*
 * Minimal Fence implementation that only carries a floor: getFloor returns the FloorId passed to
 * the constructor.
 */
package unnamed;

import com.dorvofen.location.Fence;
import com.dorvofen.location.FloorId;

public final class LocationHolder implements Fence {
	private FloorId location;

	public LocationHolder(FloorId location)
	{
		this.location = location;
	}

	@Override
	public final FloorId getFloor()
	{
		return this.location;
	}

	@Override
	public final void setMargin(double margin)
	{
	}
}
