/*
 * Runnable posted by MapLoader when parsing the map index throws ModelException; running it
 * broadcasts the message through the loader's NavigationManager.
 */
package unnamed;

import com.dorvofen.location.ModelException;
import com.dorvofen.location.NavigationManager;

final class ParseErrorCallback implements Runnable {
	private MapLoader owner;
	private ModelException exception;
	
	ParseErrorCallback(MapLoader owner, ModelException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	@Override
	public final void run() {
		NavigationManager.broadcastMessage(this.owner.owner, exception.getMessage());
	}

}
