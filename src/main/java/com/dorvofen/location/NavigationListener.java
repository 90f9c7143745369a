package com.dorvofen.location;

/**
 * NavigationManager posts these callbacks through its Handler, so they run on the looper of the
 * thread that created the manager. The exceptions are onFinishedLoading and onError replayed from
 * addListener, which run directly on the caller's thread.
 */
public interface NavigationListener {
	/**
	 * Fired when a new location estimate has been found.
	 * 
	 * @param location the estimated location
	 * @param uncertainty the estimated uncertainty
	 * @param confidence the confidence of the estimate
	 */
	public void onLocationUpdate(Coordinate3D location, double uncertainty, LocationStatus confidence);
	
	/**
	 * Fired when a new heading estimate has been computed. The quality parameter indicates
	 * how accurate this estimate is.
	 * 
	 * @param heading the estimated heading (in degrees, between 0 (inclusive) and 360 (exclusive))
	 * @param quality the quality of this heading estimate
	 */
	public void onHeadingUpdate(double heading, ConfidenceLevel quality);
	
	/**
	 * Fired when a new activity update is available.
	 * 
	 * @param activity the activity the user is performing
	 */
	public void onMotionTypeChanged(MotionActivity activity);
	
	/**
	 * This function is called when the map has been loaded.
	 */
	public void onFinishedLoading();
	
	/**
	 * This function is called when the map needs Wi-Fi and Wi-Fi is off.
	 */
	public void onWifiNotEnabled();

	/**
	 * This function is called when a message should be broadcast to the user.
	 *
     * @param message A string message to broadcast to listeners.
	 */
    public void onError(String message);	

	/**
	 * This function is called when the map needs Bluetooth and Bluetooth is off.
	 */
	public void onBluetoothNotEnabled();	
	
}
