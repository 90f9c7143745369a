package unnamed;

import com.dorvofen.location.NavigationManager;

/**
 * Posted to the handler to report that the map loaded.
 */
final class LoadSuccessCallback implements Runnable {

	private MapLoader owner;
	
	LoadSuccessCallback(MapLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		NavigationManager.notifyStart(this.owner.owner);
	}
	
}
