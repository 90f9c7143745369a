/*
 * Detects steps from the accelerometer magnitude held in a time window and feeds them to its own
 * ActivityTracker. After a detection, further checks wait minStepInterval seconds; samples checked
 * without a step decay the tracker's frequency. Each new detection notifies listener and the
 * tracker, and state changes from the tracker come back through onMotionUpdate and are forwarded
 * to listener. register connects this object to the dispatcher and to the tracker.
 */
package unnamed;

public final class StepCounter implements MotionStateListener, SensorMeasurementListener { 
    /**
     * Set this before register: onMotionUpdate calls it directly, and steps reach the tracker only
     * when it is non-null.
     */
    public ActivityObserver listener;
    private long timestamp;
    private AccelerationBuffer window;
    private double minStepInterval;
    private boolean stepCandidateIsDetected;
    /**
     * Seconds; detection is skipped until the sample time reaches it.
     */
    private double cooldownEnd;
    /**
     * Public; toString reads its stepFrequency directly.
     */
    public ActivityTracker activityTracker = new ActivityTracker();
    private NavigationSettings settings = NavigationSettings.getInstance();
    
    /**
     * The minimum step interval, in seconds, serves both as the peak window size and
     * as the cooldown after a step.
     */
    public StepCounter() {
        this.stepCandidateIsDetected = false;
        this.cooldownEnd= 0;
        // Read once, so later settings changes do not resize the window.
        this.minStepInterval = settings.minStepIntervalInSec;
        this.window = new AccelerationBuffer(minStepInterval);
    }
    
    @Override
    public final String toString(){
        String result= "";
        
        result +="stepThreshold:"+settings.stepThreshold;
        result +=", \t stepLength:"+settings.stepLength;
        result +=", \t stepFreq:"+activityTracker.stepFrequency;
        result +=", \t walkingState:"+activityTracker.getState();
        result +=", \t stepCandidateIsDetected:"+stepCandidateIsDetected;

        return result;
    }

    /**
     * Undoes both registrations made by register.
     */
    public final void unregister() {
            EventDispatcher.removeListener(this);
            activityTracker.listeners.remove(this);
    }
    public final void register() {
        EventDispatcher.addListener(this);
        activityTracker.listeners.add(this);
    }
    
    @Override
    public final void onAccelerometer(AccelerometerMeasurement event) {               
        // The magnitude includes gravity.
        double accelerationMagnitude = Math.sqrt(Math.pow(event.xAcceleration, 2) + Math.pow(event.yAcceleration, 2) + Math.pow(event.zAcceleration, 2));
        AccMagnitude sample = new AccMagnitude(window, event.time, accelerationMagnitude);
        window.buffer.add(sample);
        window.trimBuffer();
        this.timestamp = event.time;

        if(settings.useStepDetect) {
            // During the cooldown neither detection nor frequency decay happens.
            if (this.cooldownEnd <= this.timestamp * 1e-9) {
                int stepCount = 0;

                boolean lastStepWasDetected = stepCandidateIsDetected;
                stepCandidateIsDetected = window.hasStep();
                // Only the rising edge counts, so a candidate that persists is one step.
                if (stepCandidateIsDetected && !lastStepWasDetected) {
                    stepCount += 1;
                }

                if(stepCandidateIsDetected) {
                    // E.g. a 0.3 s interval and a sample at 12.0 s block checks until 12.3 s.
                    cooldownEnd = this.timestamp * 1e-9 + minStepInterval;
                }
                
                if (!stepCandidateIsDetected) {
                    // E.g. lambdaNoStep 0.99 over 100 stepless samples takes 2.0 down to about
                    // 0.73.
                    activityTracker.stepFrequency *= settings.lambdaNoStep;
                    activityTracker.updateState();
                }

                if (stepCount > 0) {
                    // The observer and the tracker are notified together, only when listener is
                    // set.
                    if (listener != null) {
                        listener.onStep();
                        activityTracker.onStep(timestamp);
                    }
                }
            }
        }
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void onGyroscope(GyroMeasurement gyroMeasurement) {
    	// Do nothing
    }

    @Override
    public final void onMagnetometer(MagnetometerMeasurement event) {
    	// Do nothing
    }

    @Override
    public final void onPressure(PressureMeasurement pressure) {
    	// Do nothing
    }

    @Override
    public final void onMotionUpdate(MotionState state, double speed) {
            // Forwards tracker state changes with their speed.
            listener.onActivityChanged(state, speed);
    }

}
