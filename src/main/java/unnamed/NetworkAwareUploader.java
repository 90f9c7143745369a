/*
 * The Android form of LocationReporter. It builds the session from device and map info plus the
 * uploader id, and reports the network as available only when the active connection is connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkAwareUploader extends LocationReporter
{
   private Context context;

   public NetworkAwareUploader(Context context, final String uploaderId, final DeviceInfo deviceInfo,
         final UsedMapInfo usedMapInfo)
   {
   	super(new SessionState(deviceInfo, usedMapInfo, uploaderId));
		this.context = context;
   }

   @Override
	protected boolean isNetworkAvailable() {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();

		// A null active network means there is no connection, so the method returns false.
		if (ni != null) {
			// the active network is connected
			if (ni.isConnected()) {
				return true;
			}
		}

		return false;

	}
	
}
