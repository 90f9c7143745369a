/*
 * Quantity with no identifier: its type is UNDEFINED, it builds no wrapper entry and it writes
 * nothing to JSON.
 */
package unnamed;

public class NullQuantity extends Quantity
{
	@Override
	public final BeaconType getType()
	{
		return BeaconType.UNDEFINED;
	}
	
	@Override
	public final QuantityIdentifier getQuantityId()
	{
		return null;
	}

	@Override
	public final QuantityWrapper buildEntry(final SerializationId aId)
	{
		return null;
	}

	@Override
	public final void writeTo(JsonWriter aWriter)
	{
	}
}
