/*
 * Holds an Android Context together with the TrackingController instance obtained when the object
 * is built.
 */
package unnamed;

import android.content.Context;

public final class ContextSettingsHolder {
  private Context context;
	TrackingController trackingController = TrackingController.getInstance();

  public ContextSettingsHolder(Context context) {
    this.context = context;
	}

}
