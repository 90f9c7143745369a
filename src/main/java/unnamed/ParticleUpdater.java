package unnamed;

import java.util.List;

/**
 * WiFi and pressure filtering for particle filter correction with local,
 * floor-wise and global reinitializers.
 */
public final class ParticleUpdater {
	/** Graph bound to the localization process. */
	public NetworkMap map;
	/** Reference to the configuration class. */
	NavigationSettings config;
	/** Health state controller for the particle set. */
	HealthState healthState;
	/** Boolean flag to indicate if Wi-Fi is used in the last {@code updateState(...)} call or not. */
	boolean hasWifi;

	/**
	 * Creates a filter based on the map.
	 * @param map map reference (not null)
	 */
	public ParticleUpdater(NetworkMap map) {
		this.config = NavigationSettings.getInstance();
		this.map = map;
		this.healthState = new HealthState(this);
		this.hasWifi = false;
	}
	
	/**
	 * Computes the entropy ratio of a weight update.
	 * @param weights particle weight array
	 * @param scanLen length of the radio scan
	 * @param partLen number of particles
	 * @return entropy ratio between the updated weights and a uniform distribution
	 */
	private static double computeEntropyRatio(final double[] weights, final int scanLen, final int partLen) {
		// The logs are divided by the scan length, giving a per-measurement value.
		double sum = MathUtil.sum(weights);
		
		double oldEntropy = Math.log10(sum) / scanLen;
		double newEntropy = Math.log10(partLen) / scanLen;
		// This is log10(sum / partLen) / scanLen. For example, a sum of 1000 over 100 particles
		// with 2 scans gives 0.5. A sum of 0 gives negative infinity, which no finite threshold
		// accepts.
		double entropyRatio = oldEntropy - newEntropy;
		return entropyRatio;
	}
	
	/**
	 * Updates the particle filter based on the location measurements and the health state.
	 * @param particles particle set (not null)
	 * @param measurements radio scan (not null)
	 * @param firstMapCorrectionDone if floor and global reinitialization are allowed or not
	 * @param pressureReliable whether pressure delta is reliable enough to use
	 * @param timeDiff time difference since the previous update
	 * @return result of the update
	 */
	final public UpdateResult updateState(ParticleSet particles, List<? extends LocationMeasurement> measurements, boolean firstMapCorrectionDone, boolean pressureReliable, double timeDiff) {
		// Filter the measurements against the map
		measurements = map.filterFeatures(measurements);
		hasWifi = RadioMap.containsWifi(measurements);
		
		// Global re-initialization on every update if configured
		if (config.alwaysDoGlobalReinit) {
			List<NetPosition> fullPath = map.toPathPositions(measurements);
			// With negative infinity as the threshold, any finite ratio resets the particles onto
			// the full path.
			reinitIfImproved(particles, measurements, fullPath, Double.NEGATIVE_INFINITY /* no minimum threshold */);
			healthState.reset();
			return UpdateResult.GLOBAL_REINIT;
		}
		
		// Update the state of the health state (pressure, time-step)
		healthState.update(pressureReliable, timeDiff);
		
		// Match the measurements against the particles
		if (hasWifi && !measurements.isEmpty()) {
			List<NetPosition> path;
			double[] weightUpdates = map.uniformWeights(measurements, particles.positions);
			double entropyRatio = computeEntropyRatio(weightUpdates, measurements.size(), particles.getCount());
			
			// Check if the matching was good enough here
			if (entropyRatio > config.wifiReinitThresh) {
				particles.applyWeights(weightUpdates);
				particles.maybeResample();
				// A good match moves the counter up by one, capped at the upper bound. Once the
				// counter reaches the bound, verified stays true until reset.
				healthState.counter = Math.min(healthState.upperBound, healthState.counter + 1);
				healthState.verified |= (healthState.counter >= healthState.upperBound);
				return UpdateResult.STANDARD_UPDATE;
			}
			
			// Check the local particle reinitialization otherwise
			if (config.localReinitEnabled && measurements.size() >= config.minNrRadioForReinit) {
				path = map.expandPath(particles.positions);
				if (reinitIfImproved(particles, measurements, path, config.wifiReinitThresh)) {
					return UpdateResult.LOCAL_REINIT;
				}
			} 
			
			// Update health state to prevent spurious updates
			healthState.counter = Math.max(healthState.lowerBound, healthState.counter - 1);
			
			// Reinitialization is allowed only at the lower bound or after a long enough time
			boolean allowedByHealthState = healthState.pressureReliable ? (healthState.counter <= healthState.lowerBound || healthState.timeDiff > healthState.controller.config.wifiReinitTimeThresholdExtraIfPressure) : 
			    (healthState.counter <= healthState.lowerBound || healthState.timeDiff > healthState.controller.config.wifiReinitTimeThreshold);
			// Floor and global reinits are tried only when the counter sits at the lower bound, or
			// when the elapsed time exceeds the threshold for the current pressure mode.
			if (!allowedByHealthState) { return UpdateResult.NO_UPDATE_HEALTHSTATE; }
			
			if (firstMapCorrectionDone && measurements.size() >= config.minNrRadioForReinit) { 
				// Match the particles to the floor map
				if (map.hasMultipleFloors() && config.floorReinitEnabled) {
					path = map.trimPath(particles.positions);
					if (reinitIfImproved(particles, measurements, path, config.wifiReinitFloorThresh)) {
						healthState.reset();
						return UpdateResult.FLOOR_REINIT;
					}
				}
				
				// All other tries failed: try a global reinitialization
				if (config.globalReinitEnabled) {
				    // Global reinit is the last attempt, using positions taken from the
				    // measurements alone.
				    path = map.toPathPositions(measurements);
					boolean result = reinitIfImproved(particles, measurements, path, config.wifiReinitGlobalThresh);
					if (result) {
						healthState.reset();
						return UpdateResult.GLOBAL_REINIT;
					}
				}
				return UpdateResult.NO_UPDATE;
			} else {
				// Reinitializers are not allowed here
				return UpdateResult.NO_UPDATE_NAVFILTER;
			}
		} 
		
		// No usable Wi-Fi measurements
		return UpdateResult.NO_USED_WIFI;
	}

	/**
	 * Reinitializes the particle set on the given path if the entropy ratio is high enough.
	 * @param particles particle set to reinitialize
	 * @param measurements measurements to match against
	 * @param path candidate positions
	 * @param thresh entropy ratio threshold
	 * @return whether reinitialization succeeded
	 */
	boolean reinitIfImproved(ParticleSet particles, List<? extends LocationMeasurement> measurements, List<NetPosition> path, double thresh) {
		double[] weightUpdates = map.uniformWeights(measurements, path);
		double entropyRatio = computeEntropyRatio(weightUpdates, measurements.size(), particles.getCount()); 
		
		// Check if we managed to get a better particle distribution
		if (entropyRatio > thresh) {
			// The particle set is replaced only when the threshold is passed. A failed attempt
			// leaves the particles unchanged.
			particles.reset(path, weightUpdates);
			return true;
		}
		return false;
	}
}
