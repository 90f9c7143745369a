/*
 * Drives a simulated location feed. startMockup schedules a timer task that replays the given
 * locations at a fixed interval, and stopMockup cancels that timer. Both methods take the current
 * NavigationState and return the next one without storing it. The index field is advanced by each
 * tick and kept between starts.
 */
package unnamed;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.dorvofen.location.NavigationManager;

public final class MockupController {

	final NavigationManager owner;
	int index;
	private TimerTask task;
	private Timer timer;
	private List locations;
	private int intervalMillis;
	
	public MockupController(NavigationManager owner, List locations, double interval) {
		this.owner = owner;
		this.index = 0;
		// Converts seconds to whole milliseconds, truncating; for example, 1.5 becomes 1500.
		this.intervalMillis = (int) (interval * 1000.0D);
		this.locations = locations;
	}
	
	public synchronized final NavigationState startMockup(NavigationState state) {
		if (state.isRunning()) {
			return state; // No change
		} else if (state.canStart()) {
			this.timer = new Timer();
			// A task runs on one timer only, so each start gets its own; the index carries on.
			this.task = new MockupTask(this, owner, locations);
			this.timer.scheduleAtFixedRate(this.task, 0L, intervalMillis);
			return NavigationState.MOCKUP_STARTED; // Success
		} else if (state.equals(NavigationState.LOADING)) {
			return NavigationState.LOADING_MOCKUP_TO_BE_STARTED;
		} else {
			return state;
		}
	}
	
	public synchronized final NavigationState stopMockup(NavigationState state) {
		
		if (this.timer != null && state.equals(NavigationState.MOCKUP_STARTED)) {
			this.timer.cancel();
			return NavigationState.IDLE;
		} else if (state.equals(NavigationState.LOADING_MOCKUP_TO_BE_STARTED)) {
			return NavigationState.LOADING;
		} else {
			return state; // No change
		}
	}
}
