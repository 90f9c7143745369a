package unnamed;

import java.util.List;
import java.util.Map;

public final class GraphData {
	public final Map<Integer, RecordTriple> nodes;

	public final List<GraphEdge> edges;
	
	/**
	 * These fields stay null until they are set by code outside this class.
	 */
	public RecordTriple startNode = null;

	public RecordTriple endNode = null;

	public RecordTriple waypointNode = null;
	
	public NetPosition startLink = null;
	
	public RecordTriple middleNode = null;

	public NetPosition middleLink = null;

	public GraphData(Map<Integer, RecordTriple> nodes, List<GraphEdge> edges) {
		this.nodes = nodes;
		this.edges = edges;
	}
}
