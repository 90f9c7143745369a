/*
 * Two-valued switch state of the 2.4 GHz Wi-Fi band, found by exact constant name or by label.
 */
package unnamed;

public enum Wifi2p4GHzState {
	ON("ON"), OFF("OFF");
	
	private final String label;
	
	public static Wifi2p4GHzState[] allStates() {
		return Wifi2p4GHzState.class.getEnumConstants();
	}
	
	public static Wifi2p4GHzState fromName(final String name) {
		return Enum.valueOf(Wifi2p4GHzState.class, name);
	}
	
	private Wifi2p4GHzState(final String label) {
		this.label = label;
	}
	
	/**
	 * Matches labels ignoring case; null or unknown labels throw IllegalArgumentException.
	 */
	public static Wifi2p4GHzState fromLabel(final String label) {
		for (final Wifi2p4GHzState state : Wifi2p4GHzState.allStates()) {
			if (state.label.equalsIgnoreCase(label)) {
				return state;
			}
		}
		throw new IllegalArgumentException();
	}
}
