package unnamed;

import com.dorvofen.location.ActivityType;
import com.dorvofen.location.HeadingAccuracy;
import com.dorvofen.location.IndoorLocation;
import com.dorvofen.location.LocationConfirmation;

public interface NavFilterListener {
	/*
	 * Called when a new position estimate is published.
	 * The location object is the result of the navigation filter estimate, passed through the
	 * configured position smoother
	 */
	void onLocationUpdate(final IndoorLocation location, final double accuracy, final LocationConfirmation confirmed, LocationSource source);
	/*
	 * Called when the heading of the device is updated.
	 */
	void onHeadingUpdate(final double heading, HeadingAccuracy header);
	/*
	 * Called with the current activity, connected to the navigation filter position estimate
	 */
	void onActivityUpdate(ActivityType activity);
}
