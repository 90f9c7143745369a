package unnamed;

/**
 * Receives the geomessages entered and left, and a failure to load them.
 */
public interface GeomessageListener {
	void onGeomessageEntered(String title, String message);

	void onGeomessageLeft(String title, String message);

	/**
	 * Takes no arguments, so the failure carries no reason.
	 */
	void onGeomessagesFailed();
}
