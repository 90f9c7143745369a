package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ConfidenceLevel;

public interface NavFilterListener {
	/*
	 * Called when a new position estimate is published.
	 * The location object is the result of the navigation filter estimate, passed through the
	 * configured position smoother
	 */
	void onLocationUpdate(final Coordinate3D location, final double accuracy, final LocationStatus status, LocationSource source);
	/*
	 * Called when the heading of the device is updated.
	 */
	void onHeadingUpdate(final double heading, ConfidenceLevel quality);
	/*
	 * Called with the current activity, connected to the navigation filter position estimate
	 */
	void onActivityUpdate(MotionActivity activity);
}
