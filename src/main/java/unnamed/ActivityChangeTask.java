package unnamed;

/**
 * Runnable that hands a speed to the filter on whichever thread runs it.
 */
final class ActivityChangeTask implements Runnable {
    private ThreadedNavFilter filter;
    private MotionState state;
    private double speed;

    ActivityChangeTask(ThreadedNavFilter filter, MotionState state, double speed) {
      this.filter = filter;
      this.state = state;
      this.speed = speed;
    }

    @Override
    public final void run() {
    	// Only the speed is passed; the stored state is not used.
    	filter.notifyStateChanged(speed);
    }
}
