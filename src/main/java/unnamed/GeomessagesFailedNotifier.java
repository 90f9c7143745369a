package unnamed;

/**
 * Runnable that delivers onGeomessagesFailed; the tracker argument is not kept.
 */
public final class GeomessagesFailedNotifier implements Runnable {
	private GeomessageListener listener;

	public GeomessagesFailedNotifier(GeofenceTracker tracker, GeomessageListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// Called on whichever thread runs this task.
		this.listener.onGeomessagesFailed();
	}
}
