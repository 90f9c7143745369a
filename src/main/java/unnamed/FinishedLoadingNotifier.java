package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Runnable that tells a listener the map finished loading, once posted.
 */
final public class FinishedLoadingNotifier implements Runnable {
	private NavigationListener target;

	/**
	 * The manager argument is not kept; only the listener is used.
	 */
	public FinishedLoadingNotifier(final NavigationManager manager, final NavigationListener target) {
		this.target = target;
	}

	@Override
	public final void run() {
		// Run on whatever thread executes this Runnable, so onFinishedLoading is called there.
		target.onFinishedLoading();
	}
}
