package unnamed;

/**
 * Runnable that delivers onGeomessageEntered with the two stored strings; the tracker argument is not kept.
 */
public final class GeomessageEnteredNotifier implements Runnable {
	private GeomessageListener listener;
	private String title;
	private String message;

	public GeomessageEnteredNotifier(GeofenceTracker tracker, GeomessageListener listener, String title, String message)
	{
		this.listener = listener;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run()
	{
		// The strings are passed as stored, on the thread that runs this task.
		this.listener.onGeomessageEntered(this.title, this.message);
	}
}
