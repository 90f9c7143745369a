package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dorvofen.location.LocationException;

/**
 * Finds the shortest path in a graph.
 */
public final class ShortestPathFinder {

	/** Distances between nodes. */
	private Map<GraphNode, Double> distances;
	
	/** Predecessors in graph */
	private Map<GraphNode, GraphNode> previous;
	
	/** Edges in graph */
	private final List<GraphEdge> edges;

	/** Unsettled nodes */
	private Set<GraphNode> frontier;

	/** Settled nodes */
	private Set<GraphNode> visited;

	public ShortestPathFinder(List<GraphEdge> edges) {
		this.edges = edges;
	}

	/**
	 * Dijkstra search from source over directed edges. It needs non-negative weights, because a
	 * node is final once it is picked.
	 */
	public final void computeFrom(GraphNode source) throws LocationException {
		visited    = new HashSet<>();         // S - Set of visited vertices
		frontier   = new HashSet<>();         // Set of vertices before visiting
		distances  = new HashMap<>();         // Shortest path estimates
		previous   = new HashMap<>();         // Shortest path tree
		
		// --- Initialization ---
		distances.put(source, 0.0);           // Initialize source
		frontier.add(source);                 // frontier includes source only

		// Each pass settles the closest unsettled node. Nodes that cannot be reached never enter
		// the frontier.
		while (frontier.size() > 0) {
			GraphNode u = pickClosest(frontier);
			visited.add(u);
			frontier.remove(u);
			relaxNeighbors(u);
		}
	}

	/**
	 * Scans every edge to find neighbours, so one relaxation costs time in proportion to the edge
	 * count.
	 */
	private void relaxNeighbors(GraphNode u) throws LocationException {
		List<GraphNode> adjacentNodes = new ArrayList<>();
		for (GraphEdge edge : edges) {
			if (edge.from.equals(u)) {
				GraphNode v = edge.to;
				if (!visited.contains(v))
					adjacentNodes.add(edge.to);
			}
		}

		for (GraphNode v : adjacentNodes) {
			// An unknown distance counts as Double.MAX_VALUE, so the first edge that reaches a
			// node always improves it.
			if (distanceTo(v) > distanceTo(u) + edgeWeight(u, v)) {
				distances.put(v, distanceTo(u) + edgeWeight(u, v));
				previous.put(v, u);
				frontier.add(v);
			}
		}
	}

	private double edgeWeight(GraphNode from, GraphNode to) {
		for (GraphEdge edge : edges) {
			if (edge.from.equals(from) && edge.to.equals(to))
				return edge.weight;
		}
		// Not reachable from relaxNeighbors, since v always comes from an edge starting at u.
		throw new RuntimeException("Shortest path error!");
	}

	private GraphNode pickClosest(Set<GraphNode> frontier) throws LocationException {
		GraphNode closest = null;
		for (GraphNode node : frontier) {
			if (closest == null)
				closest = node;
			else {
				if (distanceTo(node) < distanceTo(closest)) {
					closest = node;
				}
			}
		}

		return closest;
	}

	private double distanceTo(GraphNode n) throws LocationException {
		Double result = distances.get(n);
		if (result == null)
			return Double.MAX_VALUE;

		// Only stored sums are checked, so a negative edge is detected once it makes a stored sum
		// negative.
		if (result < 0)
			throw new LocationException("Shortest path problem. Non-negative weight found!");
		return result;
	}

	/**
	 * Returns the sequence of vertices from the source to {@code pathTo}
	 * given the shortest path tree.
	 * 
	 * @param pathTo
	 * @return null if there is no path.
	 */
	public final LinkedList<GraphNode> pathTo(GraphNode pathTo) {
		LinkedList<GraphNode> path = new LinkedList<>();
		GraphNode step = pathTo;

		// check if a path exists; only reached nodes, the source among them, have a distance
		if (!distances.containsKey(step)) {
			return null;
		}
		path.add(step);
		while (previous.get(step) != null) {
			step = previous.get(step);
			path.add(step);
		}
		// Put it into the correct order
		Collections.reverse(path);
		return path;
	}

}
