/*
 * Holds a graph's node map and edge list, plus optional start, end, waypoint and middle nodes and
 * link positions, which stay null until assigned.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class GraphData {
	public final Map<Integer, GraphNode> nodes;

	public final List<GraphEdge> edges;
	
	public GraphNode startNode = null;

	public GraphNode endNode = null;

	public GraphNode waypointNode = null;
	
	public NetPosition startLink = null;
	
	public GraphNode middleNode = null;

	public NetPosition middleLink = null;

	public GraphData(Map<Integer, GraphNode> nodes, List<GraphEdge> edges) {
		this.nodes = nodes;
		this.edges = edges;
	}
}
