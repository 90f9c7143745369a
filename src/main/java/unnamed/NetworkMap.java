package unnamed;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Network map. It contains information about geo reference,
 * nodes, links.
 */
public class NetworkMap extends NetworkGraph {
    private NavigationSettings settings = NavigationSettings.getInstance();

    protected SubMapInfo subMapInfo;
    protected MapInfo mapInfo;
    protected GeoRef geoRef;
    protected List<FloorNr> floorNumbers;

    public NetworkMap(SubMapInfo subMapInfo, MapInfo mapInfo,
                      GeoRef geoRef, NetworkGraphCore mapGraphCore
    ) throws LocationException {
        super(mapGraphCore);
        this.subMapInfo = subMapInfo;
        this.mapInfo = mapInfo;

        this.geoRef = geoRef;

        // collect the sorted floor numbers of all nodes
        Set<FloorNr> floorNs = new TreeSet<FloorNr>();
        // Walks every node, so the floor list always covers each floor any node sits on; a map
        // with no nodes ends up with an empty floor list.
        for (NodeId nodeId : nodes.keySet()) {
            floorNs.add(nodes.get(nodeId).getPosition().getFloor());
        }
        // The TreeSet already drops duplicate floors and keeps them in order, so the sort only
        // keeps that order in the list that lookups by index rely on.
        List<FloorNr> ns = new ArrayList<FloorNr>(floorNs);
        Collections.sort(ns);
        floorNumbers = ns;
    }

    /**
     * @return whether or not this network map defines a sub-path or a nominal
     * route-type path
     */
    public final boolean isSubPath() {
        return this.subMapInfo.getType().equals(LocationType.SUBPATH);
    }

    /**
     * Trims a trajectory recorded on this network map. Subclasses may
     * override this.
     *
     * @param trajectory the recorded trajectory in terms of this network map
     * @return null by default
     */
    public List<NetPosition> trimPath(List<NetPosition> trajectory) {
        return null;
    }

    /**
     * Filters the recorded features. Subclasses may override this.
     *
     * @param features the recorded features
     * @return an empty list by default
     */
    public List<? extends LocationMeasurement> filterFeatures(
            List<? extends LocationMeasurement> features) {
        return new ArrayList<>();
    }

    /**
     * Converts recorded features into network positions. Subclasses may
     * override this.
     *
     * @param features The recorded features
     * @return an empty list by default
     */
    public List<NetPosition> toPathPositions(
            List<? extends LocationMeasurement> features) {
        return new ArrayList<>();
    }


    /**
     * Returns a vector of weights for the given predictions.
     *
     * @param features    measured PDR features
     * @param predictions predictions generated from movement model
     * @return a weight of 1.0 for each prediction, in the same order
     */
    public double[] uniformWeights(List<? extends LocationMeasurement> features,
                                   List<NetPosition> predictions) {
        double[] weights = new double[predictions.size()];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = 1;
        }
        return weights;
    }


    /**
     * Extends the given path. Subclasses may override this.
     *
     * @param nominalPath the nominal path constructed from the movement model
     * @return null by default
     */
    public List<NetPosition> expandPath(List<NetPosition> nominalPath) {
        return null;
    }


    /**
     * @return positions within the given floor; null by default
     */
    public ArrayList<NetPosition> getPositionsOnFloor(FloorNr floor) {
        return null;
    }

    /**
     * @return true if this map is reachable through enclosing map routes;
     * false by default
     */
    public boolean hasRoutes() {
        return false;
    }

    public List<NetPosition> getDefaultPath() {
        List<NetPosition> positions = new ArrayList<>();
        // Takes the first key of the link map, so the result depends on that map's iteration
        // order; an empty link map throws here.
        LinkId id = new ArrayList<LinkId>(links.keySet()
        ).get(0);
        positions.add(new NetPosition(id, 0.0));
        return positions;
    }

    public final MapInfo getMapInfo() {
        return mapInfo;
    }

    public final GeoRef getGeoRef() {
        return geoRef;
    }

    public final SubMapInfo getSubMapInfo() {
        return subMapInfo;
    }

    public final List<FloorNr> getFloorsOfLink(LinkId linkId) {
        List<FloorNr> result = new ArrayList<FloorNr>();
        GraphLink link = links.get(linkId);
        result.add(link.startNode.getPosition().getFloor());
        result.add(link.endNode.getPosition().getFloor());
        return result;
    }

    public final Set<GraphLink> getLinksOfNode(NodeId id) {
        Node n = nodes.get(id);
        Set<GraphLink> allLinks = n.links;
        // When floor transitions through the network map are allowed, this returns the node's own
        // live link set rather than a copy.
        if (settings.allowNetworkMapBasedFloorTransitions) {
            return allLinks;
        }
        // Otherwise only links whose two ends share a floor are kept, so callers cannot walk onto
        // a stairway link.
        Set<GraphLink> result = new TreeSet<GraphLink>();
        for (GraphLink link : allLinks) {
            if (!isCrossFloor(link)) {
                result.add(link);
            }
        }
        return result;
    }

    public final Set<LinkId> getNeighborLinkIds(LinkId id) {
        GraphLink link = links.get(id);
        // Sorted and free of duplicates, and the given link is always included, since both of its
        // nodes hold it.
        Set<LinkId> result = new TreeSet<>();
        result.addAll(link.startNode.getLinkIds());
        result.addAll(link.endNode.getLinkIds());
        return result;
    }

    @Override
    public final GraphLink getLink(LinkId id) {
        return links.get(id);
    }

    public final MapPosition locate(NetPosition position) {
        Point3D coord = interpolate(position);
        GraphLink link = links.get(position.linkId);
        return new MapPosition(coord, link.heading());
    }

    public final Point3D interpolate(NetPosition position) {
        GraphLink link = links.get(position.linkId);

        Node startNode = link.startNode;
        Node endNode = link.endNode;
        Point3D startPoint = startNode.getPosition();
        Point3D endPoint = endNode.getPosition();

        // The ratio is not clamped, so a distance below zero or beyond the link length
        // extrapolates past the end nodes.
        double ratio = position.distance / link.length();

        FloorNr floor;
        // The floor switches at the midpoint. For example, 4.9 along a link of length 10 keeps the
        // start floor, and 5.0 takes the end floor.
        if (ratio < 0.5) {
            floor = startPoint.getFloor();
        } else {
            floor = endPoint.getFloor();
        }

        return new Point3D(
                startPoint.getX()
                        + (endPoint.getX() - startPoint.getX()) * ratio,
                startPoint.getY()
                        + (endPoint.getY() - startPoint.getY()) * ratio,
                floor);
    }

    /**
     * Compares only the two end floors, so a link whose ends share a floor is never cross-floor,
     * even if it changes height.
     */
    public static boolean isCrossFloor(GraphLink link) {
        Node sn = link.startNode;
        Node en = link.endNode;
        if (sn.getPosition().getFloor().equals(
                en.getPosition().getFloor())) {
            return false;
        }
        return true;
    }

    /**
     * @param position the position along a network map link
     * @return the nodeId associated with the overshoot if position is
     * overshooting a link based on linear extrapolation and null otherwise.
     */
    public final NodeId getNodeAt(NetPosition position) {
        GraphLink link = links.get(position.linkId);
        // An exact distance of 0 or of the link length counts as on the link, and null is
        // returned.
        if (position.distance < 0) {
            return link.getStartNodeId();
        } else if (position.distance > link.length()) {
            return link.getEndNodeId();
        }
        return null;
    }

    public final NetPosition moveToLink(NetPosition position,
                                        LinkId newLinkId,
                                        boolean linkRenewal) {
        // Rewrites the given position in place and also returns it; the caller's object changes.
        GraphLink lastLink = links.get(position.linkId);
        GraphLink currentLink = links.get(newLinkId);
        boolean sameLinkId = position.linkId.equals(newLinkId);
        // A negative distance means the walker went past the start node of the old link by that
        // much.
        if (position.distance < 0) {
            if (sameLinkId && linkRenewal) {
                // Staying on the same link and renewing clamps the position to the start node.
                position.distance = 0;
            } else if (currentLink.getStartNodeId().equals(
                    lastLink.getStartNodeId())
            ) {
                // The new link also starts at that node, so the overshoot is measured forward. For
                // example, -2 becomes 2.
                position.distance = -position.distance;
            } else if (currentLink.getEndNodeId().equals(
                    lastLink.getStartNodeId())
            ) {
                // The new link ends at that node, so the position is measured back from its end.
                // For example, length 10 with -2 gives 8.
                position.distance = currentLink.length() + position.distance;
            }
        } else if (position.distance > lastLink.length()) {
            // The walker went past the end node by distance minus the old length.
            if (sameLinkId && linkRenewal) {
                position.distance = lastLink.length();
            } else if (currentLink.getStartNodeId().equals(
                    lastLink.getEndNodeId())
            ) {
                // For example, 12 on an old link of length 10, going onto a link that starts at
                // that node, gives 2.
                position.distance =
                        position.distance - lastLink.length();
            } else if (currentLink.getEndNodeId().equals(
                    lastLink.getEndNodeId())
            ) {
                // Going onto a link that ends at the shared node, with length 8, the same
                // overshoot gives 8 - 2 = 6.
                position.distance = currentLink.length()
                        - (position.distance - lastLink.length());
            }
        }

        // If the new link touches neither crossed node, the distance is left as it was and only
        // the link changes.
        position.linkId = newLinkId;
        return position;
    }

    /**
     * Given coordinates, snap them to the nearest network map link and
     * offset on the same floor.
     *
     * @param point the specified coordinates
     * @return the link id and the offset along that link.
     */
    public final NetPosition snapToNetwork(Point3D point)
            throws LocationException {
        if (!this.hasFloor(point.getFloor())) {
            throw new LocationException(
                    "Invalid floor number: " + point.getFloor());
        }

        FloorNr floor = point.getFloor();

        Double minDist = null;
        LinkId bestLink = null;
        Double dOffset = null;
        for (LinkId linkId : links.keySet()) {
            GraphLink link = links.get(linkId);

            Node iStart = link.startNode;
            Node iEnd = link.endNode;

            FloorNr iStartFloor = iStart.getPosition().getFloor();
            FloorNr iEndFloor = iEnd.getPosition().getFloor();

            // case 1: both ends on the floor
            if (iStartFloor.equals(floor) && iEndFloor.equals(floor)) {
                double x2 = link.endNode.getPosition().getX()
                        - link.startNode.getPosition().getX();
                double y2 = link.endNode.getPosition().getY()
                        - link.startNode.getPosition().getY();

                double px = point.getX()
                        - link.startNode.getPosition().getX();
                double py = point.getY()
                        - link.startNode.getPosition().getY();

                // Alpha is the projection of the point onto the link, as a fraction of the link
                // vector. Zero-length links divide by zero here.
                double alpha = (px * x2 + py * y2) / (Math.pow(x2, 2.0) + Math
                        .pow(y2, 2.0));

                double offset, distance;
                // Alpha below 0 means the point projects before the start, so it snaps to the
                // start node.
                if (alpha < 0) {
                    offset = 0;
                    distance = Math.sqrt(Math.pow(px, 2.0)
                            + Math.pow(py, 2.0));

                } else if (alpha > 1) {
                    offset = link.length();
                    px = point.getX()
                            - link.endNode.getPosition().getX();
                    py = point.getY()
                            - link.endNode.getPosition().getY();
                    distance = Math.sqrt(Math.pow(px, 2.0)
                            + Math.pow(py, 2.0));

                } else {
                    // Offset is measured in plane coordinates, alpha times the planar length, not
                    // with link.length().
                    offset = Math
                            .sqrt(Math.pow(alpha * x2, 2.0)
                                    + Math.pow(alpha * y2, 2.0));

                    distance = Math
                            .sqrt(Math.pow(px - alpha * x2, 2.0)
                                    + Math.pow(py - alpha * y2, 2.0));
                }

                // The check is strict, so on equal distances the first link in iteration order
                // wins.
                if (minDist == null || distance < minDist) {
                    dOffset = offset;
                    minDist = distance;
                    bestLink = linkId;
                }

            }
            // case 2: iStartFloor == floor and iEndFloor != floor
            else if (iStartFloor.equals(floor) && !iEndFloor.equals(floor)) {
                double distance = point.distanceTo(iStart.getPosition());
                if (minDist == null || distance < minDist) {
                    dOffset = 0.0;
                    minDist = distance;
                    bestLink = linkId;
                }

            }
            // case 3: iStartFloor != floor and iEndFloor == floor
            else if (!iStartFloor.equals(floor) && iEndFloor.equals(floor)) {
                double distance = point.distanceTo(iEnd.getPosition());
                if (minDist == null || distance < minDist) {
                    dOffset = link.length();
                    minDist = distance;
                    bestLink = linkId;
                }
            }

        }
        // Reached when no link has an end on the requested floor, even though some node is on that
        // floor.
        if (bestLink == null) {
            throw new LocationException("Conversion error!");
        }
        return new NetPosition(bestLink, dOffset);
    }

    /**
     * Returns the distance along the link of the given position if it is
     * within the allowed distance and the nearest node has a single link.
     *
     * @param netPos     the position in network map
     * @param offsetGate the allowed walking distance
     * @return null or the distance along the link.
     */
    public final Double getDeadEndDistance(NetPosition netPos,
                                      double offsetGate) {
        Double interWeight = null;
        GraphLink link = links.get(netPos.linkId);
        // Reads the distance as measured by the link from the given offset, and gates it before
        // looking at the node.
        double cumulative = link.distanceToNearestNode(netPos.distance);
        if (cumulative > offsetGate) {
            return null;
        }
        // Only a nearest node with a single link gives a cost; every other node gives null.
        Node node = link.nearestNode(netPos.distance);
        if (node.hasSingleLink()) {
            interWeight = cumulative;
        }
        return interWeight;
    }

    /**
     * Tells whether the given position is within the allowed distance and
     * the nearest node has a single link.
     *
     * @param netPos     the position in network
     * @param offsetGate the allowed walking distance
     * @return true or false.
     */
    public final boolean isNearDeadEnd(NetPosition netPos,
                                     double offsetGate) {
        GraphLink link = links.get(netPos.linkId);
        double cumulative = link.distanceToNearestNode(netPos.distance);
        if (cumulative > offsetGate) {
            return false;
        }
        Node n = link.nearestNode(netPos.distance);
        return n.hasSingleLink();
    }

    public final double getLinkHeading(LinkId linkId) {
        // The link heading, turned through the geo-reference orientation offset.
        double heading = links.get(linkId).heading();
        return geoRef.orientationOffset(heading);
    }

    /**
     * Hands out the internal maps directly; changes made by callers affect this map.
     */
    public final Map<NodeId, Node> getNodes() {
        return nodes;
    }

    public final Map<LinkId, GraphLink> getLinks() {
        return links;
    }

    public final List<FloorNr> getFloorNumbers() {
        return floorNumbers;
    }

    public final boolean hasFloor(FloorNr floorNumber) {
        return floorNumbers.contains(floorNumber);
    }

    public final boolean hasMultipleFloors() {
        return floorNumbers.size() > 1;
    }

    /**
     * Convenience method for retrieving adjacent floors from a given floor.
     * This method returns null if the given floor is invalid. If the computed
     * offset is outside the range of available floors, it will simply return
     * the upper-most or lower-most floor respectively.
     *
     * @param floor  the current floor
     * @param offset the offset relative to the current floor (e.g.,
     *               -1 returns the floor below,
     *               +1 returns the floor above)
     * @return the floor offset relative to the given floor
     */
    public final FloorNr getFloorOffset(FloorNr floor, int offset) {
        if (!floorNumbers.contains(floor)) {
            return null;
        }
        if (offset == 0) {
            return floor;
        }
        // The floor list is sorted, so index plus offset moves by floors. The result is clamped to
        // the range: at the top floor with an offset of +1, the top floor is returned.
        int index = floorNumbers.indexOf(floor);
        index = Math.max(0, index + offset);
        index = Math.min(floorNumbers.size() - 1, index);
        return floorNumbers.get(index);
    }

    public final boolean isLinkOnFloor(LinkId linkId, FloorNr floor) {
        FloorNr iStartFloor = links.get(linkId).startNode.getPosition()
                .getFloor();
        FloorNr iEndFloor = links.get(linkId).endNode.getPosition().getFloor();
        // True only when both ends are on the floor; cross-floor links are never on either floor.
        if (!iStartFloor.equals(floor) || !iEndFloor.equals(floor)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "NetworkMap [floorNumbers=" + floorNumbers
                + ", geoRef=" + geoRef + ", mapInfo=" + mapInfo + "]";
    }
}
