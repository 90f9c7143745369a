package unnamed;

/**
 * Two-way lookup between serialization ids and quantity identifiers.
 */
public interface UidMapping {
	
	public QuantityIdentifier toUid(SerializationId uid);

	public SerializationId toQuantityId(QuantityIdentifier visitorId);

}
