package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.NavigationListener;
import com.dorvofen.location.NavigationManager;
/**
 * Task to call onRouteChanged on a listener.
 */
public final class MotionTypeNotifier implements Runnable {
    
    /**
     * Listener to be called.
     */
    private NavigationListener listener;
    
    /**
     * Request to be passed to onRouteChanged.
     */
    private MotionActivity motionType;
    
    /**
     * Creates a new MotionTypeNotifier for calling onRouteChanged on a listener.
     *
     * @param manager The navigation manager (not stored).
     * @param handler The listener to be called.
     * @param request The request to be passed to onRouteChanged().
     */
    public MotionTypeNotifier(
        final NavigationManager manager,
        final NavigationListener listener,
        final MotionActivity motionType
    ) {
        // The manager argument is not kept; only the listener and the motion type are needed by run.
        this.listener = listener;
        // Both fields are stored as given, including null. run delivers exactly this motion type.
        this.motionType = motionType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // A null listener given at construction fails here rather than in the constructor.
        this.listener.onMotionTypeChanged(this.motionType);
    }
}
