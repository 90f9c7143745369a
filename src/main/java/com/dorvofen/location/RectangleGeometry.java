/*
 * Describes a rectangle by a base point and two edge points, added to the identifier and RECTANGLE
 * type kept by Geometry. Both equals and hashCode extend the base-class versions, so two
 * rectangles match only when the identifier, the type and all three points match in the same
 * roles. The no-argument constructor leaves all five fields null until the setters fill them.
 */
package com.dorvofen.location;

public class RectangleGeometry extends Geometry {
    private Coordinate3D base;
    /**
     * The points are stored as given and are never checked against each other.
     */
    private Coordinate3D edge1;
    private Coordinate3D edge2;

    public RectangleGeometry() {
        super();
    }

    public RectangleGeometry(String geometryId, Coordinate3D base, Coordinate3D edge1, Coordinate3D edge2) {
        super(geometryId, GeometryType.RECTANGLE);
        this.base = base;
        this.edge1 = edge1;
        this.edge2 = edge2;
    }

    /**
     * @return the base
     */
    public Coordinate3D getBase() {
        return base;
    }

    /**
     * @param base the base to set
     */
    public void setBase(Coordinate3D base) {
        this.base = base;
    }

    /**
     * @return the edge1
     */
    public Coordinate3D getEdge1() {
        return edge1;
    }

    /**
     * @param edge1 the edge1 to set
     */
    public void setEdge1(Coordinate3D edge1) {
        this.edge1 = edge1;
    }

    /**
     * @return the edge2
     */
    public Coordinate3D getEdge2() {
        return edge2;
    }

    /**
     * @param edge2 the edge2 to set
     */
    public void setEdge2(Coordinate3D edge2) {
        this.edge2 = edge2;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeding with Geometry's hash keeps this consistent with equals, which checks the base
        // fields first.
        int result = super.hashCode();
        result = prime * result + ((base == null) ? 0 : base.hashCode());
        result = prime * result + ((edge1 == null) ? 0 : edge1.hashCode());
        result = prime * result + ((edge2 == null) ? 0 : edge2.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null, other classes, and a differing identifier or type before any point is
        // read.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RectangleGeometry other = (RectangleGeometry)obj;
        if (base == null) {
            if (other.base != null) {
                return false;
            }
        } else if (!base.equals(other.base)) {
            return false;
        }
        // Order matters: a rectangle with edge1 and edge2 swapped is a different value.
        if (edge1 == null) {
            if (other.edge1 != null) {
                return false;
            }
        } else if (!edge1.equals(other.edge1)) {
            return false;
        }
        if (edge2 == null) {
            if (other.edge2 != null) {
                return false;
            }
        } else if (!edge2.equals(other.edge2)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GeometryRectangle [base=" + base + ", edge1=" + edge1 + ", edge2=" + edge2 + ", geometryId=" + geometryId
                + ", geometryType=" + geometryType + "]";
    }
}
