package unnamed;

/**
 * Location interpolator between a previous and a current position.
 */
public final class LocationInterpolator {
	/**
	 * previous is never set in the code shown, so interpolate needs it to be assigned first,
	 * otherwise it throws.
	 */
	EstimatedMapPosition previous;
	NavigationSettings config;
	int counter;
	
	public LocationInterpolator() {
		previous = null;
		config = NavigationSettings.getInstance();
		counter = 0;
	}
	
	/**
	 * Interpolate current position with the previous and the current.
	 * @param current current position reported by the filter
	 * @param distFraction fraction of the way from the previous to the current position
	 * @return interpolated position
	 */
	EstimatedMapPosition interpolate(EstimatedMapPosition current, double distFraction) {
		// Linear blend: 0 gives previous and 1 gives current. For example, 0.25 gives 75% previous
		// and 25% current. Floor and time always come from current.
		double x = previous.getX() * (1.0 - distFraction) + current.getX() * distFraction;
		double y = previous.getY() * (1.0 - distFraction) + current.getY() * distFraction;
		double stdDev = previous.getPosStdDev() * (1.0 - distFraction) + current.getPosStdDev() * distFraction;
		return new EstimatedMapPosition(x, y, current.getFloor(), current.getHeading(), stdDev);
	}
}
