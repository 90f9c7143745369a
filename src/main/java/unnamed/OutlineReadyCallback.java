package unnamed;

import com.dorvofen.location.NavigationManager;

/**
 * Posted to the handler to report that the map outline (its index) has been read.
 */
final class OutlineReadyCallback implements Runnable {

	private MapLoader owner;
	
	OutlineReadyCallback(MapLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Reads the loader's owner when run, not when posted.
		NavigationManager.notifyOutlineReady(this.owner.owner);
	}
	
}
