/*
 * Adds a floor number to a 2D point and provides planar distance, bearing, equality that includes
 * the floor, and JSON reading and writing under the field names x, y and floorNr. fromJson and
 * writeJson use the same names, so a point written by one can be read back by the other.
 */
package unnamed;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

/**
 * Map position coordinates on a given floor of a building.
 */
public class Point3D extends Point2D {
    private FloorNr floor;

    public Point3D(Point3D pos) {
        super(pos.x, pos.y);
        this.floor = pos.floor;
    }

    public Point3D(double x, double y, FloorNr floor) {
        super(x, y);
        this.floor = floor;
    }

    public Point3D(Point2D pt2D, FloorNr floor) {
        super(pt2D);
        this.floor = floor;
    }

    @Override public final double getX() { return x; }
    @Override public final double getY() { return y; }

    public final FloorNr getFloor() { return floor; }

    public final Point2D toPoint2D() {
        return new Point2D(x, y);
    }

    @Override
    public final double distanceTo(Point2D p) {
        // Distance is measured in the plane only and the floor is ignored, so points on different
        // floors at the same x and y are zero apart.
        return toPoint2D().distanceTo(p);
    }
    
    /**
     * Calculates the direction between this coordinate and the given {@code other} coordinate.
     *
     * @param other the other position to calculate the direction to
     * @return the direction between the two coordinates in radians (0 along the x-axis)
     */
    public final double bearingTo(Point3D other) {
        final Point2D destPos2D = other.toPoint2D();
        final Point2D curPos2D = toPoint2D();

        final double deltaX = destPos2D.getX() - curPos2D.getX();
        final double deltaY = destPos2D.getY() - curPos2D.getY();

        // atan2 gives a result between -pi and pi; for example, from (0, 0) to (0, 2) deltaY is 2
        // and deltaX is 0, giving pi/2.
        return Math.atan2(deltaY, deltaX);
    }

    @Override
    public String toString() {
        return "SLPoint3D: x=" + x + ", y=" + y + ", floorNr=" + floor.getFloorNr();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((floor == null) ? 0 : floor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Point3D other = (Point3D) obj;
        if (floor == null) {
            if (other.floor != null) {
                return false;
            }
        } else if (!floor.equals(other.floor)) {
            return false;
        }
        return true;
    }
    
    /**
     * Expects the reader to be inside an object, past its opening token, and consumes tokens up to
     * the matching END_OBJECT.
     */
    public static Point3D fromJson(JsonReader reader) throws ParseException, IOException {
        int iterationCount = 0;
    
        Double x = null;
        Double y = null;
        FloorNr floor = null;
    
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            // 1000 field names are allowed; the 1001st aborts parsing with ParseException.
            if (iterationCount++ >= 1000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
        
            String currentToken = reader.getCurrentName();
            // Moves from the field name to its value before the value is read.
            reader.nextToken();
        
            if ("floorNr".equals(currentToken)) {
                floor = new FloorNr(reader.getIntValue());
            } else if ("x".equals(currentToken)) {
                x = reader.getDoubleValue();
            } else if ("y".equals(currentToken)) {
                y = reader.getDoubleValue();
            } else if (reader.getCurrentToken() != null) {
                // Unknown fields are skipped whole, including any nested object or array, so the
                // loop resumes at the next field name.
                reader.skipChildren();
            }
        }
    
        if (x == null) {
            throw new MissingFieldException("x object is missing");
        }
        if (y == null) {
            throw new MissingFieldException("y field is missing");
        }
        if (floor == null) {
            throw new MissingFieldException("floorNr field is missing");
        }
    
        return new Point3D(x, y, floor);
    }
    
    public final void writeJson(JsonWriter writer) throws IOException {
        writer.writeField("x", x);
        writer.writeField("y", y);
        // Writes only the three fields; the caller opens and closes the enclosing object.
        writer.writeField("floorNr", floor.getFloorNr().intValue());
    }
}
