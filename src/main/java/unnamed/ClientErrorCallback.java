/*
 * Runnable posted to the manager's handler when a map load fails with an HTTP client protocol
 * error; running it broadcasts the exception message through the MapLoader's owner.
 */
package unnamed;

import org.apache.http.client.ClientProtocolException;
import com.dorvofen.location.NavigationManager;

final class ClientErrorCallback implements Runnable {
	private MapLoader owner;
	private ClientProtocolException exception;
	
	ClientErrorCallback(MapLoader owner, ClientProtocolException exception) {
		this.owner = owner;
		this.exception = exception;
	}
	
	@Override
	public final void run() {
		NavigationManager.broadcastMessage(this.owner.owner, exception.getMessage());
	}

}
