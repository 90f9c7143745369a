/*
 * Two-valued Bluetooth switch state. fromName finds a constant by its exact name, and fromLabel
 * finds it by its label.
 */
package unnamed;

public enum BluetoothState {
	ON("ON"), OFF("OFF");
	
	private final String label;
	
	public static BluetoothState[] allStates() {
		return BluetoothState.class.getEnumConstants();
	}
	
	public static BluetoothState fromName(final String name) {
		return Enum.valueOf(BluetoothState.class, name);
	}
	
	private BluetoothState(final String label) {
		this.label = label;
	}
	
	/**
	 * Compares labels ignoring case, so "on" finds ON; null or unmatched input throws
	 * IllegalArgumentException.
	 */
	public static BluetoothState fromLabel(final String label) {
		for (final BluetoothState state : BluetoothState.allStates()) {
			if (state.label.equalsIgnoreCase(label)) {
				return state;
			}
		}
		throw new IllegalArgumentException();
	}
}
