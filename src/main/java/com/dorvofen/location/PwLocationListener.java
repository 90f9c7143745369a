package com.dorvofen.location;

import android.location.LocationListener;

/**
 * Used for receiving location notifications, including failures of location updates.
 */
public interface PwLocationListener extends LocationListener {
	
	/**
	 * Called when an unrecoverable error occurred during location updates
	 * @param errorResult contains errorCode and optional connectionResult
	 */
	public void onLocationUpdateFailed(PwLocationUpdateResult errorResult);
}
