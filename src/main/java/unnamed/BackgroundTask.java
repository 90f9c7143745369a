package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

/**
 * Delivers one stored message string to a listener when run, e.g. when posted to another thread.
 */
public final class BackgroundTask
  implements Runnable
{
  private NavigationListener callback = null;
  private String key = null;
  
  /**
   * The manager argument is not kept; only the listener and string are stored.
   */
  public BackgroundTask(NavigationManager paramNavigationManager, NavigationListener paramNavigationListener, String paramString)
  {
    this.callback = paramNavigationListener;
    this.key = paramString;
  }
  
  @Override
  public final void run()
  {
    this.callback.onError(this.key);
  }
}
