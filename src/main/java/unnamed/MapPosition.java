/*
 * Adds a heading to a floor-aware point, built from another map position, from a point plus a
 * heading, or from raw coordinates. Equality and hashing extend those of Point3D with the heading.
 */
package unnamed;

import com.dorvofen.location.FloorNr;

public class MapPosition extends Point3D {
    private double heading;

    public MapPosition(MapPosition position) {
        super(position);
        heading = position.heading;
    }

    public MapPosition(Point3D pos, double heading) {
        super(pos);
        this.heading = heading;
    }

    public MapPosition(double x, double y, FloorNr floor, double heading) {
        super(x, y, floor);
        this.heading = heading;
    }

    public final double getHeading() {
        return heading;
    }

    @Override
    public String toString() {
        return "MapPos: " + super.toString() + ", heading=" + heading;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(heading);
        // The heading's bit pattern is folded into the parent hash, so positions that differ only
        // in heading usually hash differently.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact class check keeps a MapPosition from equalling a Point3D or an
        // EstimatedMapPosition at the same place.
        if (getClass() != obj.getClass())
            return false;
        MapPosition other = (MapPosition) obj;
        if (Double.doubleToLongBits(heading) != Double.doubleToLongBits(other.heading))
            return false;
        return true;
    }
}
