package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds quantities keyed by their identifier, in insertion order.
 */
public class QuantityContainer implements Iterable<QuantityIdentifier> {
	
    /**
     * Keys come from each quantity's getQuantityId(), so putting a quantity whose id is already
     * present replaces the old entry but keeps its original position in iteration order.
     */
    public LinkedHashMap<QuantityIdentifier, Quantity> quantityByUid = new LinkedHashMap<QuantityIdentifier, Quantity>();
    
    public final void put(Quantity quantity) {
    	quantityByUid.put(quantity.getQuantityId(), quantity);
    }
    
    public void add(QuantityIdentifier quantityId) {
    	// Wraps the bare identifier in a new quantity built by Quantity.createFor before
    	// storing it.
    	put(Quantity.createFor(quantityId));
    }
    
    public final Quantity get(QuantityIdentifier quantityId) {
    	return quantityByUid.get(quantityId);
    }

	@Override
	public Iterator<QuantityIdentifier> iterator() {
		// Iterates identifiers in insertion order, and QuantityContainerCore numbers them in
		// exactly this order.
		return quantityByUid.keySet().iterator();
	}

	@Override
	public String toString() {
		return "QuantityContainer=" + quantityByUid.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on the map, so two containers with equal entries hash alike regardless of
		// insertion order.
		result = prime * result + ((quantityByUid == null) ? 0 : quantityByUid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuantityContainer other = (QuantityContainer) obj;
		if (quantityByUid == null) {
			if (other.quantityByUid != null)
				return false;
		} else if (!quantityByUid.equals(other.quantityByUid))
			return false;
		return true;
	}
    
}
