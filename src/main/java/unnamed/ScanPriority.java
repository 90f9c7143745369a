/*
 * Lists scan priority levels, each carrying a label equal to its constant name.
 * fromLabelIgnoreCase matches labels regardless of case, so "background_low" gives BACKGROUND_LOW,
 * and it throws IllegalArgumentException when nothing matches. fromName needs the exact constant
 * name.
 */
package unnamed;

public enum ScanPriority {
	FOREGROUND("FOREGROUND"), BACKGROUND_HIGH("BACKGROUND_HIGH"), BACKGROUND_LOW(
			"BACKGROUND_LOW"), BACKGROUND_SLEEP("BACKGROUND_SLEEP"), BACKGROUND(
					"BACKGROUND");

	public final String label;

  private ScanPriority(String label2) {
    label = label2;
	}

	public static ScanPriority[] copyValues() {
    // values() returns a new array on each call, so changing it does not affect the enum.
    return values();
	}

  public static ScanPriority fromLabelIgnoreCase(String label) {
    for (ScanPriority p : copyValues()) {
      if (p.label.equalsIgnoreCase(label)) {
        return p;
      }
    }
    throw new IllegalArgumentException();
	}

  public static ScanPriority fromName(String name) {
    return Enum.valueOf(ScanPriority.class, name);
  }

}
