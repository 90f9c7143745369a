package unnamed;

import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Delivers a heading change to the listener on whatever thread runs it.
 */
public final class ReportLocationTask implements Runnable {

	private NavigationListener listener;
	private double accuracy;
	private ConfidenceLevel target;

	public ReportLocationTask(final NavigationManager navigationManager,
			NavigationListener listener, final double headingDegrees,
			final ConfidenceLevel target) {
		this.listener = listener;
		// Despite the field name, this holds the heading in degrees.
		this.accuracy = headingDegrees;
		this.target = target;
	}

	@Override
	public void run() {

		listener.onHeadingUpdate(accuracy, target);
	}
}
