/*
 * Planar point tied to an optional floor; floor equality is added to the parent's position checks
 * in equals, hashCode and isWithin.
 */
package com.dorvofen.location;

/**
 * Class for point in cartesian coordinate system.
 *
 */

public class PixelPoint3D extends PixelPoint2D {

	private FloorNr floor;

	public PixelPoint3D(double x, double y, FloorNr floor) {
		super(x, y);
		this.floor = floor;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	public FloorNr getFloor() {
		return floor;
	}

	public PixelPoint2D toPixelPoint2D(){
		// Drops the floor, keeping x and y.
		return new PixelPoint2D(this.x, this.y);
	}

	@Override
	public String toString() {
		return "SLPixelPoint3D [x=" + x + ", y=" + y + ", floorNr=" + floor + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null floor adds 0, matching equals, where two null floors are equal.
		result = prime * result + ((floor == null) ? 0 : floor.hashCode());
		return result;
	}

	public boolean isSameFloor(PixelPoint3D point3D) {
		if(point3D == null) return false;
		// Two null floors count as the same floor; a null argument never does.
		return floor == null ? point3D.getFloor() == null : floor.equals(point3D.getFloor());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (getClass() != obj.getClass()) return false;
		PixelPoint3D other = (PixelPoint3D) obj;
		if (floor == null) {
			if (other.floor != null) return false;
		} else if (!floor.equals(other.floor)) return false;
		return true;
	}

	@Override
	public boolean isWithin(Object obj, double threshold) {
		if (this == obj) return true;
		// Position is tested first through the parent's distance and class checks, and then the
		// floors must match, so (0,0) and (3,4) on different floors fail even with a threshold of
		// 10.
		if (!super.isWithin(obj, threshold)) return false;
		if (getClass() != obj.getClass()) return false;
		PixelPoint3D other = (PixelPoint3D) obj;
		if (floor == null) {
			if (other.floor != null) return false;
		} else if (!floor.equals(other.floor)) return false;
		return true;
	}

}
