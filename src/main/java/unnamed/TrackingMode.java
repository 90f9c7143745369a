package unnamed;

public enum TrackingMode {
	ALL,
	LOCATIONS;
	
	/**
	 * values() gives a fresh array, so callers cannot alter the shared one.
	 */
	public static TrackingMode[] copyValues()
	{
		return values();
	}
	
	public static TrackingMode parse(String name)
	{
		return Enum.valueOf(TrackingMode.class, name);
	}
}
