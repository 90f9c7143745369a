/*
 * Forwards the location at the controller's current index, with its uncertainty radius and status,
 * to the navigation manager. It then advances the index and wraps it to 0 after the last entry, so
 * the list repeats in a loop.
 */
package unnamed;

import com.dorvofen.location.LocationState;
import com.dorvofen.location.NavigationManager;

final class MockupTick implements Runnable {

	private MockupTask task;

	MockupTick(MockupTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		LocationState state = (LocationState) task.locations.get(task.owner.index);
		NavigationManager.forwardLocation(task.owner.owner, state.getLocation(), state.getUncertaintyRadius(), state.getStatus());
		
		task.owner.index++;
		
		if (task.owner.index >= task.locations.size()) {
			task.owner.index = 0;
		}
	}
}
