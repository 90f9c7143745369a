/*
 * Turns a stream of pressure samples into discrete level steps. onPressure feeds each sample to
 * update, a two-state filter of level and rate, and then updateState runs a phase state machine on
 * that rate; a finished change is rounded to a signed step. Only pressure is used, and the other
 * sensor callbacks are empty. All state lives in the fields and carries across samples, so samples
 * must arrive in time order. Phase transitions and non-zero steps go to the optional
 * ChangeListener.
 */
package unnamed;

public class ChangeDetector implements SensorMeasurementListener {
	
	ChangeListener listener;
	
	boolean started;
	/**
	 * Filter state: estimate is the filtered pressure and trend is its rate per second. variance,
	 * covariance and processNoise hold the covariance of that pair, with processNoise acting as
	 * the trend's variance.
	 */
	double estimate;
	double trend;
	double variance;
	double covariance;
	double processNoise;
	double measurementNoise;
	double ratePrior;
	double minNoise;
	double innovation;
	double innovationVariance;
	
	double previousTime;
	
	double time;
	double lastStableLevel;
	double changeMagnitude;
	double smoothing;
	
	/**
	 * The number of levels the device changed since the last update.
	 */
	int levelStep;
	double lastChangeTime;
	double maxGap;
	/**
	 * Holds detected changes too small to round to a level, carried so that several of them can
	 * add up to one step.
	 */
	double accumulated;
	double threshold;
	int zone;
	double zoneThreshold;
	double maxValue;
	double minValue;
	boolean rising;
	double hysteresis;
	double settleThreshold;
	double changeThreshold;
	double stableThreshold;
	DetectionPhase phase;
	
	public void setListener(final ChangeListener listener) {
		this.listener = listener;
	}
	
	public boolean isStarted() {
		return this.started;
	}
	
	public DetectionPhase getPhase() {
		return this.phase;
	}
	
	public int getZone() {
		return this.zone;
	}
	
	NavigationSettings filter;
	
	public void register() {
		EventDispatcher.addListener(this);
	}
	
	public void unregister() {
		EventDispatcher.removeListener(this);
	}
	
	public ChangeDetector() {
		super();
		this.filter = NavigationSettings.getInstance();
		this.started = false;
		this.variance = 1;
		this.covariance = 0;
		this.processNoise = 0.02;
		this.estimate = Double.NaN;
		this.trend = 0;
		this.measurementNoise = 0.1;
		this.ratePrior = 0;
		this.minNoise = 1e-06;
		this.previousTime = Double.NaN;
		this.time = Double.NaN;
		this.lastChangeTime = Double.NaN;
		this.lastStableLevel = Double.NaN;
		this.changeMagnitude = Double.NaN;
		this.levelStep = 0;
		this.smoothing = 0.6;
		this.threshold = 0.05;
		this.accumulated = 0;
		this.maxGap = 30;
		this.rising = true;
		this.maxValue = Double.POSITIVE_INFINITY;
		this.minValue = Double.NEGATIVE_INFINITY;
		this.hysteresis = 0.002;
		this.settleThreshold = 0.001;
		this.changeThreshold = 0.012;
		this.stableThreshold = 0.005;
		this.phase = DetectionPhase.TRANSIENT_PHASE;
		this.zone = 1;
		this.zoneThreshold = 0.05;
	}
	
	@Override
	public void onAccelerometer(final AccelerometerMeasurement accelerometer) {}
	
	@Override
	public void onGyroscope(final GyroMeasurement gyro) {}
	
	@Override
	public void onMagnetometer(final MagnetometerMeasurement magnetometer) {}
	
	@Override
	public void onPressure(final PressureMeasurement pressure) {
		this.started = true;
		if (this.filter.usePressure) {
			this.filter.allowNetworkMapBasedFloorTransitions = false;
		}
		
		this.previousTime = this.time;
		// Converts nanoseconds to seconds, so dt and every rate threshold are per second.
		this.time = pressure.time * 1.0e-9;
		// The first sample only seeds the level; with no interval yet, no phase or step is
		// produced.
		if (Double.isNaN(this.previousTime)) {
			this.estimate = pressure.pressure;
			return;
		} else {
			this.update(pressure.pressure, this.time - this.previousTime);
			this.updateState();
		}
		
		// A DETECTED phase lasts one sample, because the next updateState call leaves it, so each
		// change yields at most one step.
		switch (this.phase) {
			case DOWN_CHANGE_DETECTED: {
				final double deltaTime = this.time - this.lastChangeTime;
				if (Double.isNaN(deltaTime) || deltaTime > this.maxGap) {
					this.accumulated = 0;
				}
				
				// With changeMagnitude 0.5, accumulated 0, threshold 0.05 and smoothing 0.6, |0.55
				// / 0.6| ≈ 0.92 rounds to 1, giving a step of -1. A change of 0.2 gives 0.42,
				// rounds to 0 and is carried. A NaN magnitude also rounds to 0. The UP case
				// mirrors this by subtracting threshold, so -0.5 gives a step of +1.
				this.levelStep = -(int)Math
				    .round(Math.abs((this.changeMagnitude + this.accumulated + this.threshold) / this.smoothing));
				
				if (this.levelStep == 0) {
					this.accumulated = this.accumulated + this.changeMagnitude;
				} else {
					// The remainder is used up by this step.
					this.accumulated = 0;
					if (this.listener != null) {
						this.listener.onZoneChanged(this.levelStep);
					}
				}
				this.lastChangeTime = this.time;
				break;
			}
			
			case UP_CHANGE_DETECTED: {
				final double deltaTime = this.time - this.lastChangeTime;
				if (Double.isNaN(deltaTime) || deltaTime > this.maxGap) {
					this.accumulated = 0;
				}
				
				this.levelStep = (int)Math
				    .round(Math.abs((this.changeMagnitude + this.accumulated - this.threshold) / this.smoothing));
				
				if (this.levelStep == 0) {
					this.accumulated = this.accumulated + this.changeMagnitude;
				} else {
					// The remainder is used up by this step.
					this.accumulated = 0;
					if (this.listener != null) {
						this.listener.onZoneChanged(this.levelStep);
					}
				}
				this.lastChangeTime = this.time;
				break;
			}
			
			default:
				this.levelStep = 0;
				return;
		}
	}
	
	@Override
	public void flush() {}
	
	/**
	 * Predicts level and trend over dt seconds assuming a constant rate, then corrects both toward
	 * the sample. The gains are the predicted variance and covariance divided by the innovation
	 * variance, and measurementNoise sets how far a sample is trusted.
	 */
	void update(final double altitude, final double dt) {
		final double oldEstimate = this.estimate + dt * this.trend;
		final double oldTrend = this.trend;
		final double oldVariance = this.variance + 2 * dt * this.covariance + dt * dt * this.processNoise;
		final double oldCovariance = this.covariance + dt * this.processNoise;
		final double oldNoise = this.processNoise + this.minNoise;
		
		// update based on measurement
		this.innovation = altitude - oldEstimate;
		this.innovationVariance = oldVariance + this.measurementNoise;
		final double varianceGain = oldVariance / this.innovationVariance;
		final double trendGain = oldCovariance / this.innovationVariance;
		this.estimate = oldEstimate + varianceGain * this.innovation;
		this.trend = oldTrend + this.innovation * trendGain;
		this.variance = (1 - varianceGain) * oldVariance;
		this.covariance = (1 - varianceGain) * oldCovariance;
		this.processNoise = -trendGain * oldCovariance + oldNoise;
	}
	
	/**
	 * detectCrossing runs on every sample, even in phases that ignore its result, so its
	 * turning-point tracking stays current.
	 */
	void updateState() {
		final int signChange = this.detectCrossing(this.trend);
		final DetectionPhase previousPhase = this.phase;
		this.changeMagnitude = Double.NaN;
		
		switch (this.phase) {
			// Leaves TRANSIENT once the trend variance is below settleThreshold and the trend is
			// within ±stableThreshold.
			case TRANSIENT_PHASE: {
				// Are we back in a stationary state?
				if (this.processNoise < this.settleThreshold && -this.stableThreshold < this.trend
				    && this.trend < this.stableThreshold) {
					this.phase = DetectionPhase.UNCHANGED;
				}
				break;
			}
			
			// In this phase lastStableLevel follows the level while the trend is near zero. A
			// trend above +0.012 starts a DOWN change, and one below -0.012 starts an UP change.
			case UNCHANGED: {
				// Update the last stationary level
				if (-this.stableThreshold < this.trend && this.trend < this.stableThreshold) {
					this.lastStableLevel = this.estimate;
				}
				
				// Has the trend changed considerably?
				if (this.trend > this.changeThreshold) {
					this.phase = DetectionPhase.DOWN_CHANGE_IN_PROGRESS;
				} else if (this.trend < -this.changeThreshold) {
					this.phase = DetectionPhase.UP_CHANGE_IN_PROGRESS;
				}
				break;
			}
			
			// A trend peak (detectCrossing returns 1) ends a DOWN change, and a trough (-1) ends
			// an UP change. The size is the estimate minus lastStableLevel, left NaN if no stable
			// level was recorded.
			case DOWN_CHANGE_IN_PROGRESS: {
				// Is the trend settling to stationary through a maximum?
				if (signChange == 1) {
					this.phase = DetectionPhase.DOWN_CHANGE_DETECTED;
					if (!Double.isNaN(this.lastStableLevel)) {
						this.changeMagnitude = this.estimate - this.lastStableLevel;
					}
				}
				break;
			}
			
			case UP_CHANGE_IN_PROGRESS: {
				// Is the trend settling to stationary through a minimum?
				if (signChange == -1) {
					this.phase = DetectionPhase.UP_CHANGE_DETECTED;
					if (!Double.isNaN(this.lastStableLevel)) {
						this.changeMagnitude = this.estimate - this.lastStableLevel;
					}
				}
				break;
			}
			
			case DOWN_CHANGE_DETECTED: {
				// This state is a pseudo-state that is only used to emit the "Down
				// change detected" phase
				// for one update. At this point, the process noise is scaled by
				// 3 * 3 to widen the model's uncertainty
				this.phase = DetectionPhase.TRANSIENT_PHASE;
				this.processNoise *= 3 * 3;
				break;
			}
			
			case UP_CHANGE_DETECTED: {
				this.phase = DetectionPhase.TRANSIENT_PHASE;
				this.processNoise *= 3 * 3;
				break;
			}
			
		}// end switch phase
		// Zone is 1 in TRANSIENT or UNCHANGED. Otherwise a |trend| of 0.03 gives 2 and 0.06 gives
		// 3.
		if (this.phase.equals(DetectionPhase.TRANSIENT_PHASE)) {
			this.zone = 1;
		} else if (this.phase.equals(DetectionPhase.UNCHANGED)) {
			this.zone = 1;
		} else if (Math.abs(this.trend) < this.changeThreshold) {
			this.zone = 1;
		} else {
			if (Math.abs(this.trend) < this.zoneThreshold) {
				this.zone = 2;
			} else {
				this.zone = 3;
			}
		}
		
		if (this.listener != null) {
			if (!this.phase.equals(previousPhase)) {
				this.listener.onPhaseChanged(this.phase);
			}
		}
	}
	
	/**
	 * Finds turning points with hysteresis. minValue holds the highest value since the last trough
	 * and maxValue the lowest since the last peak. While rising, falling more than hysteresis
	 * below the high returns 1; while falling, rising that far above the low returns -1; otherwise
	 * it returns 0. For example, 0.020 followed by 0.017 (below 0.018) returns 1.
	 */
	int detectCrossing(final double value) {
		int c = 0;
		if (value > this.minValue) {
			this.minValue = value;
		}
		if (value < this.maxValue) {
			this.maxValue = value;
		}
		if (this.rising) {
			if (value < this.minValue - this.hysteresis) {
				this.maxValue = value;
				this.rising = false;
				c = 1;
			}
		} else {
			if (value > this.maxValue + this.hysteresis) {
				this.minValue = value;
				this.rising = true;
				c = -1;
			}
		}
		
		return c;
	}
	
}
