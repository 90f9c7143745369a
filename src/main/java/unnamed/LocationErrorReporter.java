/*
 * Runnable that, when run, passes a LocationException's message to LocationNotifier.notifyMessage
 * for the notifier of the owning FetchTask.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.LocationNotifier;

final class LocationErrorReporter implements Runnable {

	private FetchTask owner;
	private LocationException exception;

	LocationErrorReporter(FetchTask owner, LocationException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	@Override
	public final void run() {
		LocationNotifier.notifyMessage(this.owner.notifier, exception.getMessage());
	}
	
}
