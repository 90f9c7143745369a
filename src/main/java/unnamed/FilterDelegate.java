package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ConfidenceLevel;
import java.util.List;

import com.dorvofen.location.LocationException;

/**
 * This is the most basic concrete implementation of the {@link NavFilter} abstraction, which implements no filtering and forwards
 * each event to the matching handler of the base class.
 */
public final class FilterDelegate extends NavFilter
{
	public FilterDelegate(NetworkMap map)
	{
		super(map);
	}

	/** {@inheritDoc} */
	@Override
	public final void reset(Coordinate3D location, double covariance) throws LocationException
	{
		resetToLocation(location, covariance);
	}

	/** {@inheritDoc}*/
	@Override
	public final void onHeadingChanged(double heading, ConfidenceLevel status)
	{
		handleHeadingChanged(heading, status);
	}

	/** {@inheritDoc} */
	@Override
	public final void onStep()
	{
		handleStep();
	}

	@Override
	public final void onScanResults(List<? extends LocationMeasurement> locations)
	{
		onWifiScan(locations);
	}

	@Override
	public final void onBatch(List<WifiDetection> scans)
	{
		onBeaconScan(scans);
	}

	/** {@inheritDoc} */
	@Override
	public final void onZoneChanged(int zone)
	{
		// The zone is only stored here. Listeners are not notified until a later event.
		this.floorCounter = zone;
	}

	/**
	 * A phase change notifies listeners even when the position has not changed.
	 */
	@Override
	public final void onPhaseChanged(DetectionPhase phase)
	{
		/* Notify on phase changes as well */
		notifyListener();
	}

	/** {@inheritDoc} */
	@Override
	public final void onActivityChanged(MotionState state, double speed)
	{
		// The activity change passes on only the speed. The MotionState argument is not used
		// here.
		notifyStateChanged(speed);
	}
}
