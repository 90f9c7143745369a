/*
 * Runnable that, when run, passes an IOException's message to LocationNotifier.notifyMessage for
 * the owning FetchTask's notifier.
 */
package unnamed;

import java.io.IOException;

import com.dorvofen.location.LocationNotifier;

final class IoErrorReporter implements Runnable {
	
	private FetchTask owner;
	private IOException exception;

	
	IoErrorReporter(FetchTask owner, IOException exception) {
		this.owner = owner;
		this.exception = exception;
	}

	@Override
	public final void run() {
		LocationNotifier.notifyMessage(this.owner.notifier, exception.getMessage());
	}

}
