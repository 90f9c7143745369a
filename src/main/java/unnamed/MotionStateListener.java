package unnamed;

/**
 * Interface for a class that wants to listen to motion states.
 */
public interface MotionStateListener {

    /**
     * Called with the current motion state of the device.
     *
     * @param state     the current state
     */
    void onMotionUpdate(MotionState state, double speed);
}
