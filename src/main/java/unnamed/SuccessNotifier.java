package unnamed;

/**
 * Runnable that delivers onSuccess with the two stored strings; the tracker argument is not kept.
 */
public final class SuccessNotifier implements Runnable {
	private Callback callback;
	private String first;
	private String second;

	public SuccessNotifier(GeofenceTracker tracker, Callback callback, String first, String second)
	{
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run()
	{
		this.callback.onSuccess(this.first, this.second);
	}
}
