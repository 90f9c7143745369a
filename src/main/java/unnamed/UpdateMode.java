/*
 * Three filter update modes, each carrying a label equal to its constant name.
 */
package unnamed;

public enum UpdateMode
{

	TIME_UPDATE_ONLY("TIME_UPDATE_ONLY"),
	MEASUREMENT_UPDATE_ONLY("MEASUREMENT_UPDATE_ONLY"),
	TIME_AND_MEASUREMENT_UPDATE("TIME_AND_MEASUREMENT_UPDATE");

	private final String updateModeString;

	private UpdateMode(String value) {

		this.updateModeString = value;

	}

	public static UpdateMode[] getValues(){
		return values();
	}

	public static UpdateMode parse(String s){
		return Enum.valueOf(UpdateMode.class, s);
	}

	public static UpdateMode fromLabel(String label) {

		for (UpdateMode v : getValues()) {
			// Matches labels case-insensitively, unlike parse, which needs the exact constant
			// name; a null or unmatched label ends in IllegalArgumentException.
			if (v.updateModeString.equalsIgnoreCase(label)) {
				return v;
			}
		}

		throw new IllegalArgumentException();
	}



}
