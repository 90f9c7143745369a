package unnamed;

import com.dorvofen.location.NavigationListener;

/**
 * A navigation listener that also wants to know when the map outline has been read, before the
 * whole map is loaded.
 */
public interface Finishable extends NavigationListener {
    void onOutlineReady();
}
