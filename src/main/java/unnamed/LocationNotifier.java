package unnamed;

import com.dorvofen.location.Fence;
import com.dorvofen.location.FenceListener;

/**
 * Runnable that reports an exit from the stored fence to the listener; the registry argument is
 * accepted but never kept.
 */
public final class LocationNotifier implements Runnable {
	private FenceListener locationClient;
	private Fence listener;

	public LocationNotifier(GeometryRegistry registry, FenceListener locationClient, Fence listener)
	{
		this.locationClient = locationClient;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// The call happens on whichever thread runs this task.
		this.locationClient.onFenceExited(this.listener);
	}
}
