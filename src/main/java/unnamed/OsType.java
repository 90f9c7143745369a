/*
 * Operating system kinds with labels used in JSON; fromLabel matches case-insensitively, so "ios"
 * gives IOS, and it throws IllegalArgumentException for an unknown or null label.
 */
package unnamed;

public enum OsType {
	UNDEFINED("UNDEFINED"),
	ANDROID("ANDROID"),
	IOS("IOS");

	public final String label;

	public static OsType[] copyValues()
	{
		return values();
	}

	public static OsType parse(String name)
	{
		return Enum.valueOf(OsType.class, name);
	}

	private OsType(String label)
	{
		this.label = label;
	}

	public static OsType fromLabel(String label)
	{
		OsType[] types = copyValues();

		int length = types.length;

		for (int i = 0; i < length; i++) {
			OsType t = types[i];

			if (t.label.equalsIgnoreCase(label)) {
				return t;
			}
		}

		throw new IllegalArgumentException();
	}
}
