/*
 * Runnable posted by MapLoader when loading hits an IOException; running it broadcasts the
 * exception message through the loader's NavigationManager.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.NavigationManager;

final class IoErrorCallback implements Runnable {
	private MapLoader owner;
	private IOException exception;

	
	IoErrorCallback(MapLoader owner, IOException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	@Override
	public final void run() {
		NavigationManager.broadcastMessage(this.owner.owner, exception.getMessage());
	}

}
