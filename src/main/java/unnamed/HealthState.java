package unnamed;

/**
 * Class for storing information about the current particle state (particle health).
 */
public final class HealthState {
	/** Current count. */
	int counter;
	/** Lower bound for count. */
	int lowerBound;
	/** Upper bound for count. */
	int upperBound;
	/** Time difference used for the update. */
	double timeDiff;
	/** Whether the counter has reached the upper bound since the last reset. */
	boolean verified;
	/** Whether pressure is reliable. */
	boolean pressureReliable;
	/** Parent updater instance for the health state. */
	final ParticleUpdater controller;
	
	/**
	 * Constructor for the health state.
	 * @param controller parent updater
	 */
	HealthState(ParticleUpdater controller) {
		this.controller = controller;
		// Starts with counter 0 and no pressure, so the upper bound is 0 until update sees
		// reliable pressure.
		reset(); update(false, 1.0);
	}
	
	/**
	 * Reset the health state.
	 */
	public final void reset() {
		verified = false;
		counter = 0;
	}
	
	/**
	 * Updates the health state, bounds and time difference based on the filter state.
	 * @param pressureReliable whether pressure is reliable
	 * @param timeDiff time difference since the last call
	 */
	public final void update(boolean pressureReliable, double timeDiff) {
		this.timeDiff = timeDiff;
		this.pressureReliable = pressureReliable;
		
		// Compute the upper and lower bounds for the counter
		if (controller.config.usePressure && pressureReliable) {
			// The counter can go above zero only when pressure is both enabled in the settings and
			// reliable.
			this.upperBound = controller.config.wifiReinitCounterThresholdExtraIfPressure;
		} else {
			this.upperBound = 0;
		}
		// The lower bound is the negated threshold. For example, a threshold of 3 lets the counter
		// fall to -3.
		this.lowerBound = -controller.config.wifiReinitCounterThreshold;
		
		// Range check the counter
		counter = Math.min(upperBound, counter);
		counter = Math.max(lowerBound, counter);
	}
	
	@Override
	public final String toString() {
		return "HealthState [counter=" + counter + ", lowerBound=" + lowerBound + ", upperBound=" + upperBound + ", timeDiff=" + timeDiff + ", verified=" + verified + ", isPressureReliable=" + pressureReliable + "]";
	}
}
