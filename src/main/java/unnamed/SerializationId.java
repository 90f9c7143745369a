/*
 * Wraps a plain int index so it can serve as a key in the uid maps of QuantityContainerCore. Its
 * key is the decimal string of the number, its type is always UNDEFINED, and equality and hashing
 * depend only on the int. For example, SerializationId(3) has key "3" and equals any other
 * SerializationId(3).
 */
package unnamed;

public final class SerializationId extends QuantityIdentifier {

	private static BeaconType TYPE = BeaconType.UNDEFINED;
	public int serialId;
	
	public SerializationId(int uid) {
		super();
		serialId = uid;
	}

	@Override
	public final BeaconType getType() {
		return SerializationId.TYPE;
	}

	@Override
	public final String toKey() {
		return serialId + "";
	}

	@Override
	public final String toString() {
		return "SerializationId [uid=" + serialId + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + serialId;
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
		SerializationId other = (SerializationId) obj;
		if (serialId != other.serialId)
			return false;
		return true;
	}

}
