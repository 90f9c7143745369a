/*
 * Tracking lifecycle states; TrackingController starts at NOT_STARTED and acts on measurements
 * only in RUNNING.
 */
package unnamed;

public enum TrackingState {
	NOT_STARTED,
	RUNNING,
	PAUSED;
	
	public static TrackingState[] copyValues()
	{
		return values();
	}
	
	public static TrackingState parse(String name)
	{
		return Enum.valueOf(TrackingState.class, name);
	}
}
