/*
 * Two-valued switch state of the 5 GHz Wi-Fi band, looked up by exact constant name or by label.
 */
package unnamed;

public enum Wifi5GHzState {
	ON("ON"), OFF("OFF");
	
	private final String label;
	
	public static Wifi5GHzState[] allStates() {
		return Wifi5GHzState.class.getEnumConstants();
	}
	
	public static Wifi5GHzState fromName(final String name) {
		return Enum.valueOf(Wifi5GHzState.class, name);
	}
	
	private Wifi5GHzState(final String label) {
		this.label = label;
	}
	
	/**
	 * Label match ignores case; a null or unmatched label throws IllegalArgumentException.
	 */
	public static Wifi5GHzState fromLabel(final String label) {
		for (final Wifi5GHzState state : Wifi5GHzState.allStates()) {
			if (state.label.equalsIgnoreCase(label)) {
				return state;
			}
		}
		throw new IllegalArgumentException();
	}
}
