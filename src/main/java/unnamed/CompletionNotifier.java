package unnamed;

/**
 * Runnable that delivers onDone; the tracker argument is not kept.
 */
public final class CompletionNotifier implements Runnable {
	private Callback callback;

	public CompletionNotifier(GeofenceTracker tracker, Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		this.callback.onDone();
	}
}
