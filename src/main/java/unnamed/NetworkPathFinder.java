/*
 * Turns radio measurements into sets of candidate positions on a link network, taking link
 * geometry, channel-to-link lookup, feature selection and likelihoods from the RadioMap, and
 * neighbour and floor topology from inherited methods. Each link is sampled as numberOfPoints
 * positions spaced distanceInterval apart, starting at offset 0. The methods differ only in which
 * links they sample: those heard in the measurements, those plus their neighbours, all links on
 * the path's floors, all links on one floor, or every link.
 */
package unnamed;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class NetworkPathFinder extends NetworkMap {
	/**
	 * Supplies the channel-to-links index, per-link sampling parameters and the full link list
	 * used by every method below.
	 */
	private RadioMap radioMap;

	public NetworkPathFinder(SubMapInfo subMapInfo, MapInfo mapInfo, GeoRef geoRef, NetworkGraphCore core, final RadioMap radioMap) throws LocationException {
		super(subMapInfo, mapInfo, geoRef, core);
		this.radioMap = radioMap;
	}

	@Override
	public final List<? extends LocationMeasurement> filterFeatures(final List<? extends LocationMeasurement> measurements) {
		return radioMap.selectMeasurements(measurements);
	}

	@Override
	public final List<NetPosition> toPathPositions(List<? extends LocationMeasurement> measurements) {
		// collect all the links
		Set<LinkId> uniqueLinks = new TreeSet<>();
		// Channels missing from linksByChannel add nothing, so with no matching measurement the
		// result is an empty list.
		for (LocationMeasurement measurement : measurements) {
			QuantityIdentifier id = measurement.getSource();
			Set<LinkId> links;

			if ((links = radioMap.linksByChannel.get(id)) != null) {
				// The TreeSet merges links heard by several channels and orders them by LinkId,
				// e.g. channels A->{1,2} and B->{2,3} give links 1, 2, 3, each sampled once.
				uniqueLinks.addAll(links); // add all new links to the set
			}
		}

		return collectPaths(uniqueLinks);
	}

	@Override
	public final double[] uniformWeights(final List<? extends LocationMeasurement> measurements, final List<NetPosition> expandedPath) {
		return radioMap.computeLikelihoods(measurements, expandedPath);
	}

	@Override
	public final List<NetPosition> expandPath(final List<NetPosition> path) {
		// Only the links of the input path matter here; their offsets are discarded.
		Set<LinkId> mainLinkIds = new TreeSet<>();
		for (int i = 0; i < path.size(); i++) {
			NetPosition position = path.get(i);
			mainLinkIds.add(position.linkId);
		}

		// Add links adjacent to the links in the input path
		Set<LinkId> adjacentLinks = new TreeSet<>(mainLinkIds);
		for (LinkId linkId : mainLinkIds) {
			adjacentLinks.addAll(getNeighborLinkIds(linkId));
		}

		// collect all the poses to build the expanded path
		List<NetPosition> adjacentPath = new ArrayList<>();
		for (LinkId linkId : adjacentLinks) {
			RadioLink link = radioMap.getLink(linkId);
			// E.g. numberOfPoints 3 and distanceInterval 2.0 yield offsets 0, 2 and 4 on this
			// link.
			for (int i = 0; i < link.numberOfPoints; i++) {
				adjacentPath.add(new NetPosition(linkId, link.distanceInterval * i));
			}
		}

		return adjacentPath;
	}

	@Override
	public final List<NetPosition> trimPath(final List<NetPosition> path) {
		Set<FloorNr> floors = new TreeSet<>(); // contains only unique floors

		for (int i = 0; i < path.size(); i++) {
			NetPosition position = path.get(i);
			// Index 0 and 1 are both read, so this list needs at least two entries.
			List<FloorNr> linkFloors = getFloorsOfLink(position.linkId);

			// add floors if the link is NOT to another floor, on the SAME floor
			if (linkFloors.get(0).equals(linkFloors.get(1))) {
				floors.add(linkFloors.get(0));
			}
		}

		// Add all links to the path if they are on any of these floors
		List<NetPosition> trimmedPath = new ArrayList<>();
		for (LinkId linkId : radioMap.getLinkIds()) {
			RadioLink link = radioMap.getLink(linkId);

			// Positions are added once for each collected floor the link lies on.
			for (FloorNr floor : floors) {
				if (isLinkOnFloor(link.linkId, floor)) {
					for (int i = 0; i < link.numberOfPoints; i++) {
						trimmedPath.add(new NetPosition(linkId, link.distanceInterval * i));
					}
				}
			}
		}

		return trimmedPath;
	}

	@Override
	public final ArrayList<NetPosition> getPositionsOnFloor(FloorNr floor) {
		ArrayList<NetPosition> floorPositions = new ArrayList<>();

		for (LinkId linkId : radioMap.getLinkIds()) {
			RadioLink link = radioMap.getLink(linkId);

			if (isLinkOnFloor(link.linkId, floor)) {
				for (int i = 0; i < link.numberOfPoints; i++) {
					floorPositions.add(new NetPosition(linkId, link.distanceInterval * i));
				}
			}
		}

		return floorPositions;
	}

	@Override
	public final boolean hasRoutes() {
		return radioMap.hasLinks();
	}

	@Override
	public final List<NetPosition> getDefaultPath() {
		List<NetPosition> path = new ArrayList<>();

		for (LinkId linkId : radioMap.getLinkIds()) {
			RadioLink link = radioMap.getLink(linkId);
			for (int i = 0; i < link.numberOfPoints; i++) {
				path.add(new NetPosition(linkId, link.distanceInterval * i));
			}
		}

		return path;
	}

	/**
	 * Concatenates the samples of each link in the set's LinkId order.
	 */
	private List<NetPosition> collectPaths(Set<LinkId> linkIds) {
		List<NetPosition> positions = new ArrayList<>();

		for (LinkId linkId : linkIds) {
			List<NetPosition> linkPositions = pathsOfLink(linkId);
			for (NetPosition position : linkPositions) {
				positions.add(position);
			}
		}

		return positions;
	}

	private List<NetPosition> pathsOfLink(LinkId id) {
		List<NetPosition> poses = new ArrayList<>();

		// add the total number of feasible poses on the path
		RadioLink link = radioMap.getLink(id);
		for (int i = 0; i < link.numberOfPoints; i++) {
			poses.add(new NetPosition(id, link.distanceInterval * i));
		}
		return poses;
	}
}
