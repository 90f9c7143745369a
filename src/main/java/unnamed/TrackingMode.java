package unnamed;

public enum TrackingMode {
	ALL,
	LOCATIONS;
	
	/**
	 * Clones so callers cannot alter the shared values array.
	 */
	public static TrackingMode[] copyValues()
	{
		return values().clone();
	}
	
	public static TrackingMode parse(String name)
	{
		return Enum.valueOf(TrackingMode.class, name);
	}
}
