package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Delivers one location update, with its interval and status, to the listener when run, so it can
 * be posted to a handler.
 */
public final class DispatchRunnable implements Runnable {
	
	private NavigationListener manager;
	private Coordinate3D request;
	private double interval;
	private LocationStatus callback;
	
	public DispatchRunnable(NavigationManager owner,
			NavigationListener manager, Coordinate3D request,
			double interval, LocationStatus callback) {

		this.manager = manager;
		this.request = request;
		this.interval = interval;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.manager.onLocationUpdate(this.request, interval, callback);
	}
	
}
