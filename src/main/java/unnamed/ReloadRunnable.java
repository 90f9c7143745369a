/*
 * Runnable that, when run, calls LocationNotifier.notifyUpdate with the notifier it was built
 * with.
 */
package unnamed;

import com.dorvofen.location.LocationNotifier;

public final class ReloadRunnable implements Runnable {
	
	private LocationNotifier service;
	
	
	public ReloadRunnable(LocationNotifier service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		LocationNotifier.notifyUpdate(this.service);
	}

}
