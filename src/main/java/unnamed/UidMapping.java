/*
 * Looks up identifiers by uid and uids by identifier; QuantityContainerCore implements both
 * lookups.
 */
package unnamed;

public interface UidMapping {
	
	public QuantityIdentifier toQuantityId(SerializationId uid);

	public SerializationId toUid(QuantityIdentifier quantityId);

}
