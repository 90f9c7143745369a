package unnamed;

/**
 * Receives notifications about detected steps and changes of the motion state.
 */

public interface ActivityObserver {
    /**
     * Called once for each detected step.
     */
    void onStep();
    void onActivityChanged(MotionState state, double speed);
}
