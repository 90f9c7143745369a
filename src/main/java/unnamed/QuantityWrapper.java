/*
 * Pairs a serialization uid with one quantity, forming the unit stored in the container's JSON
 * "quantities" array. equals and hashCode cover both fields and accept null.
 */
package unnamed;

public final class QuantityWrapper implements Entity {

	SerializationId uid;
	Quantity data;
	
	public QuantityWrapper(SerializationId uid, Quantity data) {
		this.uid = uid;
		this.data = data;
	}

	@Override
	public final String toString() {
		return "QuantityWrapper [uid=" + uid + ", data=" + data + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((data == null) ? 0 : data.hashCode());
		result = prime * result
				+ ((uid == null) ? 0 : uid.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuantityWrapper other = (QuantityWrapper) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}

}
