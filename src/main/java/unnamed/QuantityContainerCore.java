/*
 * Pairs a QuantityContainer with two inverse maps between small-integer SerializationIds and
 * QuantityIdentifiers. These maps give each quantity a compact uid for serialization. The public
 * constructor numbers the quantities itself in the container's iteration order. The protected
 * constructor instead takes maps that the deserializer rebuilt from the stored uids.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class QuantityContainerCore implements UidMapping, Entity {

	/**
	 * QuantityContainerSerializer writes this version, and on reading it accepts only "1.0.0".
	 */
	protected Version version = new Version("1.0.0");
	public QuantityContainer quantities;
	/**
	 * This map has package access so that QuantityContainerSerializer can walk its keys when
	 * writing.
	 */
	Map<SerializationId, QuantityIdentifier> uidToQuantityId;
	private Map<QuantityIdentifier, SerializationId> quantityIdToUid;
	
	public QuantityContainerCore(QuantityContainer quantities) {
		this.quantities = quantities;
		buildMaps();
	}

	protected QuantityContainerCore(QuantityContainer quantities,
			Map<SerializationId, QuantityIdentifier> uidToQuantityId,
			Map<QuantityIdentifier, SerializationId> quantityIdToUid) {
		this.quantities = quantities;
		this.uidToQuantityId = uidToQuantityId;
		this.quantityIdToUid = quantityIdToUid;
	}

	@Override
	public final QuantityIdentifier toQuantityId(SerializationId uid) {
		return uidToQuantityId.get(uid);
	}

	@Override
	public final SerializationId toUid(QuantityIdentifier quantityId) {
		return quantityIdToUid.get(quantityId);
	}

	/**
	 * 	Create two mappings: uidToQuantityId and quantityIdToUid (each are inverted maps of the other).
	 * 	The quantities are numbered with consecutive small integers, starting at 0.
	 */
	private void buildMaps() {
		uidToQuantityId = new HashMap<SerializationId, QuantityIdentifier>();
		quantityIdToUid = new HashMap<QuantityIdentifier, SerializationId>();
		// Numbering follows insertion order: a container holding A, B and C gives A→0, B→1 and
		// C→2.
		Integer counter = 0;
		for (QuantityIdentifier quantityId : this.quantities)
		{
			SerializationId uid = new SerializationId(counter++);
			// A non-null previous value would mean the one-to-one mapping broke, so both puts
			// check for it.
			if (uidToQuantityId.put(uid, quantityId) != null)
					throw new RuntimeException("uid to quantity id mapping error");
			if (quantityIdToUid.put(quantityId, uid) != null)
				throw new RuntimeException("uid to quantity id mapping error");
		}
	}

	@Override
	public final String toString() {
		return "QuantityContainerCore [quantities=" + quantities + ", uidToQuantityIdMap="
				+ uidToQuantityId + "]";
	}

	/**
	 * Only the uid-to-id map is hashed, because the reverse map is its inverse.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((quantities == null) ? 0 : quantities.hashCode());
		result = prime * result + ((uidToQuantityId == null) ? 0 : uidToQuantityId.hashCode());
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
		QuantityContainerCore other = (QuantityContainerCore) obj;
		if (quantities == null) {
			if (other.quantities != null)
				return false;
		} else if (!quantities.equals(other.quantities))
			return false;
		if (uidToQuantityId == null) {
			if (other.uidToQuantityId != null)
				return false;
		} else if (!uidToQuantityId.equals(other.uidToQuantityId))
			return false;
		return true;
	}
}
