/*
 * Serializable snapshot of a position made of a Coordinate3D, an uncertainty radius and a
 * LocationStatus.
 */
package com.dorvofen.location;

import java.io.Serializable;

public class LocationState implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Coordinate3D location;
	protected double uncertaintyRadius;
	protected LocationStatus status;

	/**
	 * Leaves location and status null and the radius at 0.0.
	 */
	public LocationState() {
	}

	public LocationState(Coordinate3D location, double uncertaintyRadius, LocationStatus status) {
		super();
		this.location = location;
		this.uncertaintyRadius = uncertaintyRadius;
		this.status = status;
	}

	public LocationState(LocationState locationState) {
		// Copies the location into a new Coordinate3D, which still shares the source's FloorNr;
		// the source must have a non-null location.
		this(new Coordinate3D(locationState.getLocation()), locationState.getUncertaintyRadius(), locationState.getStatus());
	}

	public Coordinate3D getLocation() {
		return location;
	}

	public double getUncertaintyRadius() {
		return uncertaintyRadius;
	}

	public LocationStatus getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "SLLocationState [location=" + location + ", uncertaintyRadius=" + uncertaintyRadius + ", status=" + status + "]";
	}

}
