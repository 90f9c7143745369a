/*
 * Delivers a stored error message to a navigation listener's onError when run, so any thread or
 * executor that runs the Runnable makes that call.
 */
package unnamed;

import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;

public final class ErrorMessageNotifier
  implements Runnable
{
  private NavigationListener listener = null;
  private String message = null;
  
  public ErrorMessageNotifier(NavigationManager manager, NavigationListener listener, String message)
  {
    this.listener = listener;
    this.message = message;
  }
  
  @Override
  public final void run()
  {
    this.listener.onError(this.message);
  }
}
