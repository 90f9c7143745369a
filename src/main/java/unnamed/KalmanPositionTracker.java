package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationStatus;

/**
 * This is a very simple 2-D Kalman Filter, that takes step inputs and results in a position output, together with the covariance
 * associated with the estimate. The distance and heading noise of each step are fixed by the filter. The covariance may be reset
 * to any desired value throughout the lifetime of the filter. The final measure of uncertainty is the length of the major axis of
 * the error ellipse.
 */
public class KalmanPositionTracker implements ChangeListener, PositionTracker, HeadingListener, ActivityObserver
{
	/** Event recognizer for detected Steps */
	private final StepCounter stepCounter;
	/** Reference heading sensor */
	private final HeadingEstimator headingSensor;
	/** Projection engine responsible for transforming between coordinate systems */
	private NetworkMap projection;
	/** Position of the tracker in map coordinates */
	private Point3D position;
	/** Listener notified of the tracker's updates */
	private NavFilterListener listener = null;
	/** Flag indicating the tracker has started, and is actively counting steps */
	private boolean started;
	/** Activity tracker */
	private ChangeDetector motionTracker;
	/** Configuration object dictating required tuning parameters */
	private static final NavigationSettings config = NavigationSettings.getInstance();
	/** Noise for the distance track component of navigation error model */
	private double distanceNoise = 0.09;
	/** Noise for the heading track component of navigation error model */
	private double headingNoise = 0.0039478417604357436;
	/** Latest heading reported by the heading sensor, used for each step */
	private double heading = 0;
	/** X-Coordinate covariance entry. This is taken as the sx squared value */
	private double covXX = 0.0;
	/** XY-Coordinate covariance entries. This is taken as rho * sx * sy */
	private double covXY = 0.0;
	/** Y-Coordinate covariance entry. This is taken as the sy squared value. */
	private double covYY = 0.0;

	/**
	 * @param projection
	 * 		The projection, which is used to convert stored Cartesian positions to latitude and longitude.
	 * @param location
	 * 		The initial position of the filter in latitude and longitude
	 */
	private KalmanPositionTracker(NetworkMap projection, Coordinate3D location)
	{
		started = false;
		stepCounter = new StepCounter();
		stepCounter.listener = this;
		this.projection = projection;
		// The position is held in projected map coordinates, and is converted back to latitude and
		// longitude only when reported.
		position = projection.getGeoRef().fromLatLng(location);
		@SuppressWarnings("unused") Step step = new Step(0.0, 0.0);
		headingSensor = new HeadingEstimator(false);
		headingSensor.updateModel(location.toCoordinate2D());
		headingSensor.listener = this;
		heading = 0;
		motionTracker = new ChangeDetector();
		motionTracker.setListener(this);
	}

	/**
	 * Initializes a new KalmanPositionTracker navigation filters, with the given initial position uncertainty. The default
	 * distance and heading noise model are also included in this implementation.
	 *
	 * @param projection
	 * 		The projection, which is used to convert stored Cartesian positions to latitude and longitude.
	 * @param location
	 * 		The initial position of the filter in latitude and longitude
	 * @param uncertainty
	 * 		Uncertainty value for initialization
	 */
	public KalmanPositionTracker(NetworkMap projection, Coordinate3D location, double uncertainty)
	{
		// The covariance starts as a diagonal matrix with variance equal to the squared
		// uncertainty. For example, an uncertainty of 3 gives covXX = covYY = 9 and covXY = 0.
		this(projection, location);
		//Start the covariance as a diagonal matrix of the given standard deviation
		covXX = uncertainty * uncertainty;
		covYY = uncertainty * uncertainty;
		covXY = 0.0;
	}

	/** {@inheritDoc} */
	@Override
	public final void setListener(NavFilterListener listener)
	{
		this.listener = listener;
	}

	/** {@inheritDoc} */
	@Override
	public final void clearListener()
	{
		listener = null;
	}

	/** {@inheritDoc} */
	@Override
	public final void start()
	{
		// All three event sources must be registered for steps, headings and activity to arrive.
		// stop() unregisters the same three.
		motionTracker.register();
		stepCounter.register();
		EventDispatcher.addListener(headingSensor);
		started = true;
	}

	/** {@inheritDoc} */
	@Override
	public final void stop()
	{
		started = false;
		stepCounter.unregister();
		EventDispatcher.removeListener(headingSensor);
		motionTracker.unregister();
	}

	/** {@inheritDoc} */
	@Override
	public final void onStep()
	{
		// Every step uses the fixed configured length and the most recent heading. No heading is
		// reported before the first heading event, so the heading starts at 0.
		final Step step = new Step(config.stepLength, heading);

		//Compute the reoriented heading
		double rotation = projection.getGeoRef().orientationDelta(step.heading);
		//Move the tracked position
		position = new Point3D(
				position.getX() + step.length * Math.cos(rotation),
				position.getY() + step.length * Math.sin(rotation),
				position.getFloor()
		);
		//Transform the covariance by the heading rotation matrix
		rotation = projection.getGeoRef().orientationDelta(step.heading);
		final double c = Math.cos(rotation);
		final double s = Math.sin(rotation);
		//Compute the elements of the rotation matrix
		final double j11 = -step.length * s;
		final double j12 = c;
		final double j21 = step.length * c;
		final double j22 = s;
		//Transform the covariance by the rotation matrix
		covXX += (j11 * j11 * headingNoise) + (j12 * j12 * distanceNoise);
		covXY += (j11 * j21 * headingNoise) + (j12 * distanceNoise * j22);
		covYY += (j21 * j21 * headingNoise) + (j22 * j22 * distanceNoise);
		//Finally, notify anyone who cared
		notifyListener();
	}

	/** {@inheritDoc} */
	@Override
	public final void onHeadingChanged(double heading, ConfidenceLevel status)
	{
		this.heading = heading;
		if (listener != null)
			listener.onHeadingUpdate(heading, status);
	}

	/** Updates the client listener, if available */
	private void notifyListener()
	{
		if (listener != null)
		{
			listener.onLocationUpdate(
					projection.getGeoRef().toLatLng(position),
					getAccuracy(),
					LocationStatus.CONFIRMED,
					LocationSource.STEP
			);
			listener.onActivityUpdate(buildState());
		}
	}

	/** {@inheritDoc} */
	@Override
	public final double getReferenceHeading()
	{
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public final void reset(Coordinate3D location, double uncertainty)
	{
		//Update the position and covariance
		position = projection.getGeoRef().fromLatLng(location);
		// As in the constructor, the variance is the squared uncertainty.
		covXX = uncertainty * uncertainty;
		covXY = 0;
		covYY = uncertainty * uncertainty;
		notifyListener();
	}

	/** {@inheritDoc} */
	@Override
	public final Coordinate3D getPosition()
	{
		return new Coordinate3D(projection.getGeoRef().toLatLng(position));
	}

	/** {@inheritDoc} */
	@Override
	public final void onZoneChanged(int zone)
	{
		//Ignore pressure events if disabled in the config file
		if (!NavigationSettings.getInstance().usePressure)
			return;

		//Retrieve and enforce the delta of the map's floor
		final FloorNr floor = projection.getFloorOffset(
				//Add the zone offset to the filter floor
				position.getFloor(),
				zone
		);
		// A pressure zone change is applied only when the resulting floor exists on the map.
		// Otherwise the floor is left unchanged.
		if (projection.hasFloor(floor))
			//Keep the x and y data, and update the floor
			position = new Point3D(position.toPoint2D(), floor);
	}

	private MotionActivity buildState()
	{
		return NavFilter.toActivity(stepCounter.activityTracker.getState(), motionTracker.getZone());
	}

	/** {@inheritDoc} */
	@Override
	public final void onPhaseChanged(DetectionPhase phase)
	{
		if (listener != null)
			listener.onActivityUpdate(buildState());
	}

	/** {@inheritDoc} */
	@Override
	public final void onActivityChanged(MotionState state, double speed)
	{
		if (listener != null)
		{
			listener.onActivityUpdate(buildState());
		}
	}

	/** {@inheritDoc} */
	@Override
	public final double getAccuracy()
	{
		//The eigenvalues of the covariance matrix give the axes of the error ellipse
		final double covA = (covXX + covYY) / 2.0;
		// This is the half-spread of the eigenvalues of the 2x2 covariance matrix. For example,
		// covXX=4, covYY=1, covXY=0 gives covA=2.5 and covB=1.5, so the accuracy is sqrt(4)=2.
		final double covB = Math.sqrt(
				((covXX + covYY) * (covXX + covYY)) / 4.0
				- (covXX * covYY) + (covXY * covXY)
		);
		//The root of the larger eigenvalue is the length of the major axis
		return Math.sqrt(covA + covB);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isStationary()
	{
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public final boolean isStarted()
	{
		return started;
	}
}
