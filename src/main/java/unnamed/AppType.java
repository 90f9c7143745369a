/*
 * Application kinds, each with a label used in JSON; fromLabel matches labels ignoring case, so
 * "sdk" gives SDK, and it throws IllegalArgumentException for an unknown or null label.
 */
package unnamed;

public enum AppType {
	LOGAPP("LOGAPP"),
	SDK("SDK");

	final String label;

	public static AppType[] copyValues()
	{
		return values();
	}

	public static AppType parse(String name)
	{
		return Enum.valueOf(AppType.class, name);
	}

	private AppType(String label)
	{
		this.label = label;
	}

	public static AppType fromLabel(String label)
	{
		AppType[] types = copyValues();

		int length = types.length;

		for (int i = 0; i < length; i++) {
			AppType t = types[i];

			if (t.label.equalsIgnoreCase(label)) {
				return t;
			}
		}

		throw new IllegalArgumentException();
	}
}
