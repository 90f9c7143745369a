package unnamed;

import com.dorvofen.location.L;
import com.dorvofen.location.M;

/**
 * Delivers one geometry to a listener when run, usually posted to a Handler.
 */
public final class NotifyTask implements Runnable {

  private L listener;
  private M geometry;

  /**
   * The registry argument is not kept.
   */
  public NotifyTask(GeometryRegistry registry, L listener, M geometry) {
    this.listener = listener;
    this.geometry = geometry;
  }

  @Override
  public final void run() {
    listener.a(geometry);
  }

}
