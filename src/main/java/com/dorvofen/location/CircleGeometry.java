/*
 * Holds a circle's center and radius on top of the identifier and CIRCLE type that Geometry
 * stores, with value equality over all four. The no-argument constructor leaves every field null
 * or zero until the setters fill them.
 */
package com.dorvofen.location;

public class CircleGeometry extends Geometry {
    private Coordinate3D center;
    private double radius;

    public CircleGeometry() {
        super();
    }

    public CircleGeometry(String geometryId, Coordinate3D center, double radius) {
        super(geometryId, GeometryType.CIRCLE);
        this.center = center;
        this.radius = radius;
    }

    /**
     * @return the center
     */
    public Coordinate3D getCenter() {
        return center;
    }

    /**
     * @param center the center to set
     */
    public void setCenter(Coordinate3D center) {
        this.center = center;
    }

    /**
     * @return the radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * @param radius the radius to set
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from Geometry's hash keeps equal objects hashing alike, since equals also
        // checks the base fields first.
        int result = super.hashCode();
        result = prime * result + ((center == null) ? 0 : center.hashCode());
        long temp;
        // Folds the double's 64 bits into an int by xoring the two halves, matching the bit-level
        // comparison in equals.
        temp = Double.doubleToLongBits(radius);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Geometry.equals rejects null and other classes, so the cast below cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CircleGeometry other = (CircleGeometry)obj;
        if (center == null) {
            if (other.center != null) {
                return false;
            }
        } else if (!center.equals(other.center)) {
            return false;
        }
        // Comparing bits rather than using == makes NaN equal to NaN and 0.0 unequal to -0.0,
        // which matches hashCode.
        if (Double.doubleToLongBits(radius) != Double.doubleToLongBits(other.radius)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GeometryCircle [center=" + center + ", radius=" + radius + ", geometryId=" + geometryId + ", geometryType="
                + geometryType + "]";
    }
    
}
