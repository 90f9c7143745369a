package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Runnable that calls the listener's onStop; the manager argument is not kept.
 */
public final class DelegatingRunnable implements Runnable {

    private NavigationListener task;

    public DelegatingRunnable(NavigationManager manager, NavigationListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.onWifiNotEnabled();
    }
}
