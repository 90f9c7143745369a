/*
 * Carries one location update to a NavigationListener as a Runnable, so the update can be posted
 * and then delivered on another thread; the NavigationManager argument is not kept.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

public final class LocationUpdateNotifier implements Runnable {
	
	private NavigationListener listener;
	private Coordinate3D location;
	private double uncertaintyRadius;
	private LocationStatus status;
	
	public LocationUpdateNotifier(NavigationManager owner,
			NavigationListener listener, Coordinate3D location,
			double uncertaintyRadius, LocationStatus status) {

		this.listener = listener;
		this.location = location;
		this.uncertaintyRadius = uncertaintyRadius;
		this.status = status;
	}

	@Override
	public final void run() {
		// Passes on the values exactly as they were captured when the notifier was built.
		this.listener.onLocationUpdate(this.location, uncertaintyRadius, status);
	}
	
}
