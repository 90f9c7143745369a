package unnamed;

import com.dorvofen.location.LocationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Network representation based nodes and links.
 */
public class NetworkGraph
{

    /** Maps the ID of a node to the actual node. */
    protected Map<NodeId, Node> nodes;


    /** Maps the ID of a link to the actual link. */
    protected Map<LinkId, GraphLink> links;


    /** Constructor. */
    public NetworkGraph(NetworkGraphCore graph) throws LocationException
    {
        this.build(graph);
    }


    /**
     * Construct the graph.
     * 
     * @param graph
     *            The core network containing data about the network graph.
     */
    private void build(NetworkGraphCore graph) throws LocationException
    {
        this.nodes = new HashMap<NodeId, Node>();

        // fetch all node ids
        final Set<NodeId> nodeIds = graph.getNodeIds();

        // fetch core nodes for nodes
        NodeId id;
        NodeCore nodeCore;
        for (final Iterator<NodeId> idIt = nodeIds.iterator(); idIt.hasNext();)
        {
            id = idIt.next();
            nodeCore = graph.getNodeCore(id);
            // Rejects a core whose stored id does not match the key it was found under.
            if (!id.equals(nodeCore.getNodeId())) throw new LocationException("Node error!");
            // create node from core node and add to network graph
            final Node node = new Node(nodeCore);
            this.nodes.put(id, node);
        }

        this.links = new HashMap<LinkId, GraphLink>();

        // fetch all link ids
        final Set<LinkId> linkIds = graph.getLinkIds();

        // fetch core link for each link
        LinkId linkId;
        LinkCore linkCore;
        for (final Iterator<LinkId> linkIt = linkIds.iterator(); linkIt.hasNext();)
        {
            linkId = linkIt.next();
            linkCore = graph.getLinkCore(linkId);
            if (!linkId.equals(linkCore.getLinkId())) throw new LocationException("Link error!");

            // get start node of link
            Node startNode = this.nodes.get(linkCore.getStartNodeId());
            // get end node of link
            Node endNode = this.nodes.get(linkCore.getEndNodeId());
            if (startNode == null || endNode == null) throw new LocationException("Link error!");
            // create link from core link and its nodes and add to network graph
            GraphLink graphLink = new GraphLink(linkCore, startNode, endNode);
            this.links.put(linkId, graphLink);

            // add link to adjacency set of both nodes
            startNode = this.nodes.get(startNode.getNodeId());
            endNode = this.nodes.get(endNode.getNodeId());
            // A link whose start and end node are the same is added to that node's links twice.
            startNode.links.add(graphLink);
            endNode.links.add(graphLink);
        }
    }


    /**
     * Returns the link from its ID.
     * 
     * @param id
     *            Identifies the link in the graph.
     * 
     * @return
     *         The link, or null if not found.
     */
    public GraphLink getLink(LinkId id)
    {
        return this.links.get(id);
    }


    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("NetworkGraph [nodes=").append(this.nodes).append(", links=").append(this.links).append("]");

        return builder.toString();
    }
}
