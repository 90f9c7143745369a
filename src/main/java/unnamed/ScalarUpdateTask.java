package unnamed;

final class ScalarUpdateTask implements Runnable {
    private ThreadedNavFilter filter;
    private MotionState response;
    private double system;

    ScalarUpdateTask(ThreadedNavFilter filter, MotionState response, double system) {
      this.filter = filter;
      this.response = response;
      this.system = system;
    }

    @Override
    public final void run() {
    	// Only the scalar value is passed; the stored response is not used.
    	filter.notifyStateChanged(system);
    }
}
