package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Tells the callback that the outline is ready when it wants to know; the manager passed in is
 * not kept.
 */
public final class OutlineReadyNotifier
  implements Runnable {
  private NavigationListener callback;

  public OutlineReadyNotifier(NavigationManager in, NavigationListener callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Callbacks that do not implement Finishable are skipped, and so is a null callback.
    if ((this.callback instanceof Finishable)) {
      ((Finishable) this.callback).onOutlineReady();
    }
  }
}
