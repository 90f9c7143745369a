/*
 * Holds an Android Context together with the TrackingController instance obtained when the object
 * is built.
 */
package unnamed;

import android.content.Context;

public final class SettingsContextHolder {
	TrackingController trackingController = TrackingController.getInstance();
  private Context context;

  public SettingsContextHolder(Context context) {
    this.context = context;
  }
}
