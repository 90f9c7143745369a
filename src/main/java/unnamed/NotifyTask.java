/*
 * A Runnable posted on the registry's handler that tells one listener one fence was entered; the
 * registry argument is not stored.
 */
package unnamed;

import com.dorvofen.location.FenceListener;
import com.dorvofen.location.Fence;

public final class NotifyTask implements Runnable {

  private FenceListener listener;
  private Fence geometry;

  public NotifyTask(GeometryRegistry registry, FenceListener listener, Fence geometry) {
    this.listener = listener;
    this.geometry = geometry;
  }

  @Override
  public final void run() {
    listener.onFenceEntered(geometry);
  }

}
