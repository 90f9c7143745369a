package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds graph nodes and edges from the nodes and links of a network map.
 * 
 */
public final class GraphBuilder {

    public NetworkMap subPath;

    public final Map<Integer, GraphNode> nodesById;

    public final List<GraphEdge> edges;

    public GraphBuilder(NetworkMap subPathMap) {
        subPath = subPathMap;
        nodesById = new HashMap<>();
        edges = new ArrayList<GraphEdge>();

        //--- nodes ---
        Map<NodeId, Node> nodes = subPathMap.getNodes();
        for (NodeId nodeId : nodes.keySet()) {
            int  id   = nodeId.value;
            String label = "Node_" + id;
            GraphNode node = new GraphNode(id, label, nodes.get(nodeId).getPosition());;
            nodesById.put(id, node);
        }

        Map<LinkId, GraphLink> links = subPathMap.getLinks();
        for (LinkId linkId : links.keySet()) {
            GraphLink link = links.get(linkId);
            GraphNode startNode = nodesById.get(link.getStartNodeId().value);
            GraphNode endNode = nodesById.get(link.getEndNodeId().value);

            double length       = link.length();
            double width        = link.getWidth();
            double totalLength  = length + width;
            // Weight is the length's fraction of length plus width: with length 3 and width 1 it
            // is 0.75. It is NaN when both are 0.
            double weight       = length / totalLength;

            //--- edge A ---
            int  id    = linkId.value;
            String labelA = "Edge_" + id + "A";
            // Each link becomes two directed edges with the same weight, so the graph is
            // undirected in effect.
            GraphEdge edgeA = new GraphEdge(labelA, startNode, endNode, weight);
            edges.add(edgeA);

            //--- edge B ---
            String labelB = "Edge_" + id + "B";
            GraphEdge edgeB = new GraphEdge(labelB, endNode, startNode, weight);
            edges.add(edgeB);
        }
    }

    /**
     * Returns null for an empty map.
     */
    public static Integer maxKey(Map<Integer, GraphNode> map) {
        Integer max = null;
        for (Integer key : map.keySet()) {
            if (max == null || max < key) max = key;
        }
        return max;
    }

}
