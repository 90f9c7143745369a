/*
 * Packages a fence-exit callback as a Runnable; run passes the stored fence to the listener's
 * onFenceExited.
 */
package unnamed;

import com.dorvofen.location.Fence;
import com.dorvofen.location.FenceListener;

public final class FenceExitTask implements Runnable {
	private FenceListener listener;
	private Fence fence;

	public FenceExitTask(GeometryRegistry registry, FenceListener listener, Fence fence)
	{
		this.listener = listener;
		this.fence = fence;
	}

	@Override
	public final void run()
	{
		this.listener.onFenceExited(this.fence);
	}
}
