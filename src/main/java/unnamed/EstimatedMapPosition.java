/*
 * Extends a map position with a standard deviation for its estimate, passed alongside either an
 * existing MapPosition or raw coordinates, floor and heading. Equality and hashing extend those of
 * MapPosition with the deviation.
 */
package unnamed;

import com.dorvofen.location.FloorNr;

public final class EstimatedMapPosition extends MapPosition {
    private double posStdDev;

    public EstimatedMapPosition(MapPosition pos, double posStdDev) {
        super(pos);
        this.posStdDev = posStdDev;
    }

    public EstimatedMapPosition(double x, double y, FloorNr floor, double heading, double posStdDev) {
        super(x, y, floor, heading);
        this.posStdDev = posStdDev;
    }

    public final double getPosStdDev() {
        return posStdDev;
    }

    @Override
    public final String toString() {
        return "MapPosEst: " + super.toString() + ", posStdDev=" + posStdDev;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(posStdDev);
        // Folds the deviation's 64-bit pattern into the parent hash the same way MapPosition folds
        // heading.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Because the classes must match exactly, an estimate never equals a plain MapPosition
        // with the same coordinates and heading.
        if (getClass() != obj.getClass())
            return false;
        EstimatedMapPosition other = (EstimatedMapPosition) obj;
        if (Double.doubleToLongBits(posStdDev) != Double.doubleToLongBits(other.posStdDev))
            return false;
        return true;
    }
}
