/*
 * Holds a route as a list of Coordinate3D nodes plus its total length and its per-segment lengths
 * and headings; the constructor keeps the given lists and the getters return them as they are.
 */
package com.dorvofen.location;

import java.util.List;

public class LocationPath {
	private List<Coordinate3D> nodes;
	private Double pathLength;
	private List<Double> segmentLengths;
	private List<Double> segmentHeadings;

	public LocationPath(List<Coordinate3D> nodes, Double pathLength, List<Double> segmentLengths, List<Double> segmentHeadings) {
		this.nodes = nodes;
		this.pathLength = pathLength;
		this.segmentLengths = segmentLengths;
		this.segmentHeadings = segmentHeadings;
	}

	public List<Coordinate3D> getNodes() {
		return nodes;
	}

	public Double getPathLength() {
		return pathLength;
	}

	public List<Double> getSegmentLengths() {
		return segmentLengths;
	}

	@Override
	public String toString() {
		// Needs a non-null node list, since its size is printed first.
		return "SLPath [#nodes = " + nodes.size() + ", pathNodes=" + nodes + ", pathLength=" + pathLength +
		", segmentLengths=" + segmentLengths + ", segmentHeadings=" + segmentHeadings +"]";
	}
}
