/*
 * Tells the listener, when run, that Wi-Fi is not enabled; as a Runnable it can be posted to run
 * later or on another thread.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

public final class WifiNotEnabledNotifier implements Runnable {

    private NavigationListener listener;

    public WifiNotEnabledNotifier(NavigationManager manager, NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onWifiNotEnabled();
    }
}
