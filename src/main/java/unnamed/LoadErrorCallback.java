/*
 * Runnable posted by MapLoader when loading raises a LocationException; running it broadcasts that
 * exception's message through the loader's NavigationManager.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.NavigationManager;

final class LoadErrorCallback implements Runnable {

	private MapLoader owner;
	private LocationException exception;

	
	LoadErrorCallback(MapLoader owner, LocationException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	
	@Override
	public final void run() {
		NavigationManager.broadcastMessage(this.owner.owner, exception.getMessage());
	}
	
}
