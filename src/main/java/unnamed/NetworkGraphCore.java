package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Graph consisting of nodes and links.
 */
public class NetworkGraphCore
{

    /** Maps node ids to node cores. */
    private Map<NodeId, NodeCore> nodeCores;


    /** Maps link ids to link cores. */
    private Map<LinkId, LinkCore> linkCores;


    /** Constructor for an empty NetworkGraphCore */
    public NetworkGraphCore()
    {
        this.nodeCores = new HashMap<NodeId, NodeCore>();
        this.linkCores = new HashMap<LinkId, LinkCore>();
    }


    /**
     * private constructor to create NetworkGraphCore with given parameters.
     * nodeCores and linkCores should match but NON-NULL checks have to be done by caller!
     */
    private NetworkGraphCore(Map<NodeId, NodeCore> nodeCores, Map<LinkId, LinkCore> linkCores)
    {
        // Stores the maps without copying, so this graph shares them with the caller.
        this.nodeCores = nodeCores;
        this.linkCores = linkCores;
    }


    /** Use for accessing {@link NodeCore} of current network graph */
    public final NodeCore getNodeCore(NodeId nodeId)
    {
        return this.nodeCores.get(nodeId);
    }


    /**
     * Returns LinkCore for given linkId of current network graph or null if not
     * present
     */
    public final LinkCore getLinkCore(LinkId linkId)
    {
        return this.linkCores.get(linkId);
    }


    /** return all ids of {@link NodeCore}s of current network graph */
    public final Set<NodeId> getNodeIds()
    {
        // Returns the live key view, so changes to the graph show through it.
        return this.nodeCores.keySet();
    }


    /** returns all ids of {@link LinkCore}s of current network graph */
    public final Set<LinkId> getLinkIds()
    {
        return this.linkCores.keySet();
    }


    /**
     * retrieve sub network graph with given set of linkIds (linkIds must be contained in
     * NetworkGraphCore!).<br>
     * The linked NodeCores will be added as well according to the given set of
     * linkIds!
     */
    public final NetworkGraphCore subset(Set<LinkId> linkIds)
    {
        final Map<NodeId, NodeCore> newNodeCores = new HashMap<NodeId, NodeCore>();
        final Map<LinkId, LinkCore> newLinkCores = new HashMap<LinkId, LinkCore>();
        LinkId linkId;
        LinkCore linkCore;
        NodeId nodeId;
        NodeCore nodeCore;

        // fill new LinkCores according to given linkIds
        for (final Iterator<LinkId> idIt = linkIds.iterator(); idIt.hasNext();)
        {
            linkId = idIt.next();
            // An id that is not in this graph gives null, and reading its node ids then throws.
            linkCore = this.linkCores.get(linkId);
            newLinkCores.put(linkId, linkCore);

            // fill new NodeCores
            nodeId = linkCore.startNodeId;
            nodeCore = this.nodeCores.get(nodeId);
            // Nodes shared by several links are put again under the same key, so each node appears
            // once.
            newNodeCores.put(nodeId, nodeCore);

            nodeId = linkCore.endNodeId;
            nodeCore = this.nodeCores.get(nodeId);
            newNodeCores.put(nodeId, nodeCore);
        }

        final NetworkGraphCore newNetworkGraphCore = new NetworkGraphCore(newNodeCores, newLinkCores);

        return newNetworkGraphCore;
    }


    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("NetworkGraphCore [nodeCores=").append(this.nodeCores).append(", linkCores=").append(this.linkCores).append("]");

        return builder.toString();
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((this.linkCores == null) ? 0 : this.linkCores.hashCode());
        result = (prime * result) + ((this.nodeCores == null) ? 0 : this.nodeCores.hashCode());

        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (this.getClass() != obj.getClass())
            return false;

        final NetworkGraphCore other = (NetworkGraphCore) obj;
        if (this.linkCores == null)
        {
            if (other.linkCores != null)
                return false;
        }
        else if (!this.linkCores.equals(other.linkCores))
            return false;

        if (this.nodeCores == null)
        {
            if (other.nodeCores != null)
                return false;
        }
        else if (!this.nodeCores.equals(other.nodeCores))
            return false;

        return true;
    }


    /**
     * @param jp
     *            json reader.
     * @return
     *         A new {@link NetworkGraphCore} object based on the json.
     */
    public static NetworkGraphCore parse(JsonReader jp) throws ParseException, IOException
    {
        int i = 0;
        Map<NodeId, NodeCore> nodeCores = null;
        Map<LinkId, LinkCore> linkCores = null;

        // Caps the number of fields per object so malformed input cannot loop forever.
        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            if (i++ >= 1000)
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            final String field = jp.getCurrentName();
            jp.nextToken();
            if ("nodes".equals(field))
            {
                nodeCores = new HashMap<NodeId, NodeCore>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    final NodeCore nodeCore = NodeCore.parse(jp);
                    // A duplicate node id replaces the earlier node; links are handled the same
                    // way.
                    nodeCores.put(nodeCore.getNodeId(), nodeCore);
                }

                continue;
            }
            else if ("links".equals(field))
            {
                linkCores = new HashMap<LinkId, LinkCore>();
                while (jp.nextToken() != JsonToken.END_ARRAY)
                {
                    final LinkCore linkCore = LinkCore.parse(jp);
                    linkCores.put(linkCore.getLinkId(), linkCore);
                }

                continue;
            }
            else if (jp.getCurrentToken() != null)
            {
                jp.skipChildren();
            }
        }

        if (nodeCores == null)
            throw new MissingFieldException("nodeCores object is missing");
        if (linkCores == null)
            throw new MissingFieldException("linkCores field is missing");

        final NetworkGraphCore networkGraphCore = new NetworkGraphCore(nodeCores, linkCores);

        return networkGraphCore;
    }


    /**
     * Writes the content of the object to the given {@link JsonWriter}.
     * 
     * @param jwg
     *            The output from which contents of the object are written into.
     * @throws IOException
     */
    public final void write(JsonWriter jwg) throws IOException
    {
        NodeCore nodeCore;
        NodeId nodeId;
        LinkCore linkCore;
        LinkId linkId;

        // Newlines are written raw purely to put each node and link on its own line.
        jwg.writeRaw("\n");
        jwg.writeArrayFieldStart("nodes");

        final Set<NodeId> nodeIds = this.nodeCores.keySet();
        for (final Iterator<NodeId> idIt = nodeIds.iterator(); idIt.hasNext();)
        {
            nodeId = idIt.next();
            nodeCore = this.nodeCores.get(nodeId);
            jwg.writeRaw("\n");
            jwg.writeStartObject();
            // Each core writes only its fields; the start and end of its object are written here.
            nodeCore.write(jwg);
            jwg.writeEndObject();
        }

        jwg.writeEndArray();
        jwg.writeRaw("\n");
        jwg.writeArrayFieldStart("links");

        final Set<LinkId> linkIds = this.linkCores.keySet();
        for (final Iterator<LinkId> idIt = linkIds.iterator(); idIt.hasNext();)
        {
            linkId = idIt.next();
            linkCore = this.linkCores.get(linkId);
            jwg.writeRaw("\n");
            jwg.writeStartObject();
            linkCore.write(jwg);
            jwg.writeEndObject();
        }

        jwg.writeEndArray();
    }
}
