/*
 * Carries one heading reading and its confidence level to a navigation listener, and delivers them
 * when run, on whichever thread executes the task.
 */
package unnamed;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

public final class HeadingNotifier implements Runnable {

	private NavigationListener listener;
	private double heading;
	private ConfidenceLevel quality;

	public HeadingNotifier(final NavigationManager navigationManager,
			NavigationListener listener, final double headingDegrees,
			final ConfidenceLevel quality) {
		this.listener = listener;
		this.heading = headingDegrees;
		this.quality = quality;
	}

	@Override
	public void run() {

		// The values were captured at construction, so later readings do not change what this task
		// delivers.
		listener.onHeadingUpdate(heading, quality);
	}
}
