/*
 * Directed, weighted edge between two graph nodes; toString prints it as [label: fromName, toName,
 * weight] and reads name from both endpoints, so neither may be null then.
 */
package unnamed;

public final class GraphEdge {
	private final String label;

	final GraphNode from, to;

	final double weight;

	public GraphEdge(String label, GraphNode from, GraphNode to,
			double weight) {
		this.label = label;
		this.from = from;
		this.to = to;
		this.weight = weight;
	}
	
	@Override
    public final String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append('[');
    	builder.append(label);
    	builder.append(": ");
    	builder.append(from.name);
    	builder.append(", ");
    	builder.append(to.name);
    	builder.append(", ");
    	builder.append(weight);
    	builder.append(']');
    	return builder.toString();
    }
}
