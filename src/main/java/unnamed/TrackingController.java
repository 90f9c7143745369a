/*
 * Process-wide holder of the tracking state and mode, created lazily on the first getInstance call
 * as NOT_STARTED and ALL. submit, record and enqueue act on a measurement only while the state is
 * RUNNING and the mode is ALL. For any other combination the call returns without doing anything.
 */
package unnamed;

public final class TrackingController {
    private static TrackingController instance = null;
    public TrackingState state;
    public TrackingMode mode;

    private TrackingController()
    {
        this.state = TrackingState.NOT_STARTED;
        this.mode = TrackingMode.ALL;
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot create two instances.
     */
    public static synchronized TrackingController getInstance()
    {
        if (instance == null) {
            instance = new TrackingController();
        }

        return instance;
    }
    
    public final synchronized void submit(AndroidMeasurement measurement)
    {
        if (this.state.equals(TrackingState.RUNNING) && this.mode.equals(TrackingMode.ALL)) {
            LogRecordSink sink = null;
            LogRecordWrapper wrapper = new LogRecordWrapper(measurement);
            sink.append(wrapper);
        }
    }
    
    /**
     * Takes the same path as submit and acquires the instance lock inside it.
     */
    public final void record(AndroidMeasurement measurement) { submit(measurement); }

    public final synchronized void enqueue(AndroidMeasurement measurement)
    {
        if (this.state.equals(TrackingState.RUNNING) && this.mode.equals(TrackingMode.ALL)) {
            LogRecordSink sink = null;
            LogRecordWrapper jsonWriter = new LogRecordWrapper(measurement);
            sink.append(jsonWriter);
        }
    }

    public final void checkMode()
    {
        if (this.state.equals(TrackingState.RUNNING)) {
            boolean flag = this.mode.equals(TrackingMode.ALL);
        }
    }
}
