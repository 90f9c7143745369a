package unnamed;

/**
 * Radio map formats. The names of this enum are stored in the map version database.
 *
 */
public enum RadioMapFormat {

	/**
	 * The label is matched without regard to case when read back from the database.
	 */
	SLI("SLI"),
	
	SLNR("SLNR");

	private final String label;

	private RadioMapFormat(String label) {
		this.label = label;
	}

	public static RadioMapFormat fromLabel(String label) {
		for (RadioMapFormat s : values()) {
			if (s.label.equalsIgnoreCase(label))
				return s;
		}
		// Unknown or null labels throw rather than defaulting.
		throw new IllegalArgumentException();
	}

	public static RadioMapFormat byName(String name) {
		return RadioMapFormat.valueOf(name);
	}

	public static RadioMapFormat[] all() {
		return values();
	}

}
