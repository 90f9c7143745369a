package unnamed;

/**
 * Runnable that delivers onGeomessageLeft with the two stored strings; the tracker argument is not kept.
 */
public final class GeomessageLeftNotifier implements Runnable {
	private GeomessageListener listener;
	private String title;
	private String message;

	public GeomessageLeftNotifier(GeofenceTracker tracker, GeomessageListener listener, String title, String message)
	{
		this.listener = listener;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// The strings are passed as stored, on the thread that runs this task.
		this.listener.onGeomessageLeft(this.title, this.message);
	}
}
