package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationException;

/**
 * The simplest position tracking interface. The user must start and stop the tracker. Implementations are free to implement this
 * interface over one of the {@link NavFilter} abstract classes.
 */
public interface PositionTracker
{
	/** Puts this tracker in the running state, and starts all event streams for it */
	void start();

	/**
	 * Puts the tracker in a non-measuring, powered-down state. The client may resume the tracking state, or reorient the tracking
	 * state, by calling {@link #start()} or {@link #reset}
	 */
	void stop();

	/**
	 * Attaches the listener to the filter, replacing any other existing listener.
	 *
	 * @param listener
	 * 		The listener to attach.
	 */
	void setListener(NavFilterListener listener);

	/** Clears the current listener from the filter, leaving it in a void state while tracking */
	void clearListener();

	/**
	 * Resets the navigation filter to the given position and covariance.
	 *
	 * @param position
	 * 		The new position of the filter
	 * @param covariance
	 * 		The position uncertainty (a standard deviation, as getAccuracy gives) of the hard reset.
	 * @throws LocationException
	 * 		Implementation-specific exception occurred, during the reset. This is thrown at the implementation of the tracker's
	 * 		discretion.
	 */
	void reset(Coordinate3D position, double covariance) throws LocationException;

	/**
	 * Returns the current position of the tracker.
	 *
	 * @return The current position
	 */
	Coordinate3D getPosition();

	/**
	 * Returns the overall position uncertainty currently reported by the tracker, the greater this value, the less accurate the
	 * position. The units of the returned values are implementation dependent.
	 *
	 * @return The current position uncertainty
	 */
	double getAccuracy();

	/**
	 * Indicates if the device position is considered to be stationary or not.
	 *
	 * @return True, if the device has not moved, false otherwise.
	 */
	boolean isStationary();

	/**
	 * Indicates if the device has started tracking sensor event data.
	 *
	 * @return True, if the device has started, false otherwise.
	 */
	boolean isStarted();
}
