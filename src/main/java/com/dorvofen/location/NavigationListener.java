package com.dorvofen.location;

/**
 * NavigationManager posts these callbacks through its Handler, so they run on the looper of the
 * thread that created the manager. The exceptions are onStart and onMessage replayed from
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
	public void onLocationChanged(Location location, double uncertainty, Confidence confidence);
	
	/**
	 * Fired when a new heading estimate has been computed. The quality parameter indicates
	 * how accurate this estimate is.
	 * 
	 * @param heading the estimated heading (in degrees, between 0 (inclusive) and 360 (exclusive))
	 * @param quality the quality of this heading estimate
	 */
	public void onHeadingChanged(double heading, Heading quality);
	
	/**
	 * Fired when a new activity update is available.
	 * 
	 * @param activity the activity the user is performing
	 */
	public void onRouteChanged(ActivityUpdate activity);
	
	/**
	 * This function is called when the navigation manager has started tracking.
	 */
	public void onStart();
	
	/**
	 * This function is called when the navigation manager has finished tracking.
	 */
	public void onStop();

	/**
	 * This function is called when a message should be broadcast to the user.
	 *
     * @param message A string message to broadcast to listeners.
	 */
    public void onMessage(String message);	

	/**
	 * This function is called when the location service is finished.
	 */
	public void onFinish();	
	
}
