package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;
/**
 * Task to call onRouteChanged on a listener.
 */
public final class RequestTask implements Runnable {
    
    /**
     * Listener to be called.
     */
    private NavigationListener handler;
    
    /**
     * Request to be passed to onRouteChanged.
     */
    private MotionActivity request;
    
    /**
     * Creates a new RequestTask for calling onRouteChanged on a listener.
     *
     * @param manager The navigation manager (not stored).
     * @param handler The listener to be called.
     * @param request The request to be passed to onRouteChanged().
     */
    public RequestTask(
        final NavigationManager manager,
        final NavigationListener handler,
        final MotionActivity             request
    ) {
        // The manager argument is not kept; only the listener and the route are needed by run.
        this.handler = handler;
        this.request = request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // A null listener given at construction fails here rather than in the constructor.
        this.handler.onMotionTypeChanged(this.request);
    }
}
