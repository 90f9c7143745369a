package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Finishes the callback when it supports it; the manager passed in is not kept.
 */
public final class CallbackTask
  implements Runnable {
  private NavigationListener callback;

  public CallbackTask(NavigationManager in, NavigationListener callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    if ((this.callback instanceof Finishable)) {
      ((Finishable) this.callback).finish();
    }
  }
}
