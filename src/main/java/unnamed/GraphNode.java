/*
 * Node holding an Integer key, a name and a Point3D payload, whose identity is the key alone.
 */
package unnamed;

public final class GraphNode {
	
	private final Integer key;
	
	final String name;
	
	public final Point3D payload;
	
	public GraphNode(final Integer key, final String name, final Point3D payload) {
		super();
		this.key = key;
		this.name = name;
		this.payload = payload;
	}
	
	/*
	 * Hashcode for this triple.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Only key enters the hash, matching equals, so nodes that differ only in name or payload
		// collide and compare equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.key == null ? 0 : this.key.hashCode());
		return result;
	}
	
	/*
	 * Check if this triple equals another triple.
	 * 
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
		final GraphNode other = (GraphNode)obj;
		// A null key equals only another null key.
		if(this.key == null) {
			if(other.key != null) {
				return false;
			}
		} else if(!this.key.equals(other.key)) {
			return false;
		}
		return true;
	}
	
	/*
	 * Default representation of this triple.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Prints key, name and payload separated by commas, with null fields shown as null.
		return this.key + ", " + this.name + ", " + this.payload;
	}
	
}
