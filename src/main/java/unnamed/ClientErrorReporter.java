/*
 * Runnable that, when run, passes the message of an HTTP client protocol error to
 * LocationNotifier.notifyMessage for the notifier held by the owning FetchTask.
 */
package unnamed;

import org.apache.http.client.ClientProtocolException;
import com.dorvofen.location.LocationNotifier;

final class ClientErrorReporter implements Runnable {
	private ClientProtocolException exception;
	private FetchTask owner;
	
	ClientErrorReporter(FetchTask owner, ClientProtocolException exception) {
		this.owner = owner;
		this.exception = exception;
	}
	
	@Override
	public final void run() {
		LocationNotifier.notifyMessage(this.owner.notifier, exception.getMessage());
	}

}
