package unnamed;

import android.content.Context;

/**
 * Keeps the shared controller alongside a context.
 */
public final class SettingsContextHolder {
	TrackingController settings = TrackingController.getInstance();
  private Context context;

  public SettingsContextHolder(Context context2) {
    context = context2;
  }
}
