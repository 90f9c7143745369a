package unnamed;

/**
 * Runnable that delivers onFailure with the two stored strings; the tracker argument is not kept.
 */
public final class FailureNotifier implements Runnable {
	private Callback callback;
	private String first;
	private String second;

	public FailureNotifier(GeofenceTracker tracker, Callback callback, String first, String second)
	{
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run()
	{
		this.callback.onFailure(this.first, this.second);
	}
}
