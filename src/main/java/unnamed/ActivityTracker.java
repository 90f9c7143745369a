/*
 * Keeps a smoothed step frequency and maps it to a motion state, using different thresholds
 * depending on the current state so that the state changes only when the frequency clearly crosses
 * a boundary. onStep folds each accepted step interval into the frequency and then calls
 * updateState. Callers may also scale stepFrequency down directly and then call updateState.
 * Whenever the state changes, every registered listener receives the new state and a speed equal
 * to the frequency times the configured step length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ActivityTracker
{
    
    /** The current motion state. */
    private MotionState state;
    
    /**
     * Shared settings singleton; thresholds are read on each update, so changed settings take
     * effect at the next updateState call.
     */
    NavigationSettings settings = NavigationSettings.getInstance();  
    
    /**
     * Package-visible so StepCounter can add and remove itself; listeners are called only when the
     * state actually changes.
     */
    List<MotionStateListener> listeners = new ArrayList<MotionStateListener>();
            
    /**
     * Smoothed steps per second.
     */
    double stepFrequency;
    /**
     * Nanosecond time of the last accepted step; it starts at 0, so the first interval is measured
     * from time zero.
     */
    long timestampNanos;
    
    public ActivityTracker() {
        state = MotionState.STANDING;
        timestampNanos = 0;
        stepFrequency = 0;
    }
    
    /**
     * Updates the motion state of the user, applying hysteresis to the step frequency. The state
     * does not switch unless the step frequency crosses the threshold for the current state.
     */
    void updateState() {
        // Kept so a change can be detected after the switch.
        MotionState lastState = state;
        
        switch(this.state){
            case RUNNING:
            	// Staying in RUNNING only needs runningToWalking, while entering RUNNING from
            	// WALKING needs walkingToRunning; the gap between the two gives the hysteresis.
            	if (stepFrequency > settings.runningToWalkingStepFreqThreshold)
                state = MotionState.RUNNING;
            	else if (stepFrequency > settings.walkingToStandingStepFreqThreshold)
                state = MotionState.WALKING;
            	else
                state = MotionState.STANDING;
                break;
            case WALKING:
            	if (stepFrequency > settings.walkingToRunningStepFreqThreshold)
                state = MotionState.RUNNING;
            	else if (stepFrequency > settings.walkingToStandingStepFreqThreshold)
                state = MotionState.WALKING;
            	else
                state = MotionState.STANDING;
                break;
            // STANDING and UNKNOWN share the same exit rules; moving to WALKING needs
            // standingToWalking rather than walkingToStanding.
            case STANDING:
            	if (stepFrequency > settings.walkingToRunningStepFreqThreshold)
                state = MotionState.RUNNING;
            	else if (stepFrequency > settings.standingToWalkingStepFreqThreshold)
                state = MotionState.WALKING;
            	else
                state = MotionState.STANDING;
                break;
                
            case UNKNOWN:
            	if (stepFrequency > settings.walkingToRunningStepFreqThreshold )
                state = MotionState.RUNNING;
            	else if (stepFrequency > settings.standingToWalkingStepFreqThreshold)
                state = MotionState.WALKING;
            	else
                state = MotionState.STANDING;
                break;
            // Any other state is left unchanged, so no listener is called.
            default:
        }

        if(!state.equals(lastState))
        {
            // For example, a step length of 0.7 and a frequency of 2.0 give a speed of 1.4.
            double speed = stepFrequency * settings.stepLength;
            
            for(MotionStateListener l : listeners) {
                l.onMotionUpdate(state, speed);
            }
        }
    }
    
    /**
     * Updates the step frequency estimate from the time of a detected step.
     */
    void onStep(long timestamp) {
        double interval = 1e-9 * (timestamp - timestampNanos);
        // Intervals of 0.25 s or less (above 4 steps per second) are ignored and do not move
        // timestampNanos, so the next step is measured from the last accepted one.
        if (0.25 < interval) {
            // Exponential smoothing toward the instant rate; e.g. lambda 0.8, frequency 1.5 and
            // interval 0.5 s give 0.8*1.5 + 0.2*2.0 = 1.6.
            stepFrequency = settings.lambdaStepDetected * stepFrequency + (1 - settings.lambdaStepDetected) * (1 / interval);
            updateState();
            timestampNanos = timestamp;
        }
    }

    public final MotionState getState() {
        // With step detection off, callers see UNKNOWN even though the internal state keeps
        // updating.
        if(settings.useStepDetect) {
            return state;
        } else {
            return MotionState.UNKNOWN;
        }
    }
    
}
