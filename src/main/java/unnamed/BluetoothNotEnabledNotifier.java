package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Runnable that calls the listener's onFinish callback when run.
 */
public final class BluetoothNotEnabledNotifier implements Runnable {

    /**
     * The listener to notify
     */
    private NavigationListener target;

    /**
     * Constructs a new BluetoothNotEnabledNotifier for the given listener; the manager is not used.
     */
    public BluetoothNotEnabledNotifier(final NavigationManager manager, final NavigationListener target) {
        // Only the listener is kept; run calls it on the thread that runs this task.
        this.target = target;
    }

    @Override
    public final void run() {
        // Throws NullPointerException if target was null.
        target.onBluetoothNotEnabled();
    }
}
