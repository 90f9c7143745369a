/*
 * Records whether Bluetooth and the 2.4 GHz and 5 GHz Wi-Fi bands are on, with all three
 * defaulting to ON. The fields are public and reassignable, so hashCode and equals reflect their
 * current values and can change after an instance is placed in a hash-based collection.
 */
package unnamed;

public final class RadioEnableState {
	public RadioEnableState(final BluetoothState bluetoothEnableState, final Wifi2p4GHzState wifi2p4GHzEnableState,
	    final Wifi5GHzState wifi5GHzEnableState) {
		super();
		this.bluetoothState = bluetoothEnableState;
		this.wifi2p4GHzState = wifi2p4GHzEnableState;
		this.wifi5GHzState = wifi5GHzEnableState;
	}
	
	public RadioEnableState() {
		this(BluetoothState.ON, Wifi2p4GHzState.ON, Wifi5GHzState.ON);
	}
	
	/**
	 * @return true if Bluetooth is turned on, false otherwise
	 */
	public final boolean isBluetoothOn() {
		// Throws NullPointerException if bluetoothState is null.
		return this.bluetoothState.equals(BluetoothState.ON);
	}
	
	/**
	 * @return true if either 2.4 GHz or 5 GHz Wi-Fi is turned on
	 */
	public final boolean isWifiEnabled() {
		// Returns true if either band is ON and false if both are OFF. A null 2.4 GHz state throws
		// NullPointerException; the 5 GHz state is read only when 2.4 GHz is not ON.
		if (this.wifi2p4GHzState.equals(Wifi2p4GHzState.ON) || this.wifi5GHzState.equals(Wifi5GHzState.ON)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return "RadioEnableState [bluetoothEnableState=" + this.bluetoothState + ", wifi2p4GHzEnableState="
		    + this.wifi2p4GHzState + ", wifi5GHzEnableState=" + this.wifi5GHzState + "]";
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.bluetoothState == null ? 0 : this.bluetoothState.hashCode());
		result = prime * result + (this.wifi2p4GHzState == null ? 0 : this.wifi2p4GHzState.hashCode());
		result = prime * result + (this.wifi5GHzState == null ? 0 : this.wifi5GHzState.hashCode());
		return result;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(final Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(this.getClass() != obj.getClass()) {
			return false;
		}
		final RadioEnableState other = (RadioEnableState)obj;
		// Enum constants are singletons, so reference comparison suffices, and two nulls match.
		if(this.bluetoothState != other.bluetoothState) {
			return false;
		}
		if(this.wifi2p4GHzState != other.wifi2p4GHzState) {
			return false;
		}
		if(this.wifi5GHzState != other.wifi5GHzState) {
			return false;
		}
		return true;
	}
	
	public BluetoothState bluetoothState;
	
	public Wifi2p4GHzState wifi2p4GHzState;
	
	public Wifi5GHzState wifi5GHzState;
	
}
