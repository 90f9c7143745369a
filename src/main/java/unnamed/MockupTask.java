/*
 * Timer task that does no location work on the timer thread; each tick posts a MockupTick to the
 * navigation manager's handler, which runs it.
 */
package unnamed;

import java.util.List;
import java.util.TimerTask;

import com.dorvofen.location.NavigationManager;

final class MockupTask extends TimerTask {
	
	final MockupController owner;
	final List locations;
	
	MockupTask(MockupController owner, NavigationManager navigationManager, List locations) {
		this.owner = owner;
		this.locations = locations;
	}
	
	@Override
	public final void run() {
		this.owner.owner.handler.post(new MockupTick(this));
	}
}
