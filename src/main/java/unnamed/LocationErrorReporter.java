package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.LocationNotifier;

/**
 * Passes the location failure message to the owner's notifier when run.
 */
final class LocationErrorReporter implements Runnable {

	private MapLoadCallbacks owner;
	private LocationException exception;

	LocationErrorReporter(MapLoadCallbacks owner, LocationException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	@Override
	public final void run() {
		LocationNotifier.dispatchMessage(this.owner.notifier, exception.getMessage());
	}
	
}
