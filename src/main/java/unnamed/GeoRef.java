package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.Coordinate2D;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * Class explaining how cartesian points are offset in real-world coordinates.
 * 
 * Real-world coordinates are based on the networkLocation.
 */
public class GeoRef
{

    /**
     * The base network location around which the map should be rotated/offset.
     */
    public Coordinate2D networkLocation;


    /**
     * The rotation direction from North of graph and floor coordinate systems in radians.
     */
    Double networkOrientation;


    /**
     * Constructor.
     * 
     * @param networkLocation
     *            The base reference location.
     * 
     * @param orientation
     *            How the graph or floor coordinate systems are rotated to true North in radians.
     */
    private GeoRef(Coordinate2D networkLocation, Double orientation)
    {
        this.networkLocation = networkLocation;
        this.networkOrientation = orientation;
    }


    /**
     * @param point
     *            The map-relative x, y location.
     * 
     * @return
     *         The corresponding real world coordinates.
     */
    public final Coordinate3D toLatLng(Point3D point)
    {
        final Coordinate2D offset;
        final Coordinate2D netRef = this.networkLocation;
        final Double orientationRads = this.networkOrientation;

        offset = offsetPoint(point.toPoint2D(), netRef, orientationRads);

        return new Coordinate3D(offset.getLatitude(), offset.getLongitude(), point.getFloor());
    }


    /**
     * Offset spherical point by vector according to its cartesian projection.
     * 
     * @param point
     *            Offset vector.
     * 
     * @param position
     *            Spherical coordinates.
     * 
     * @param netOrientation
     *            The network orientation in radians.
     * @return
     *         Spherical position relative to local Cartesian coordinates of position.
     */
    public static Coordinate2D offsetPoint(Point2D point, Coordinate2D position, double netOrientation)
    {
        // Undoes the network rotation first, so that x lies along north and y along east before
        // the degree conversion.
        final Point2D cartesianOffset = point.rotate(-netOrientation);

        // Earth radius in metres, shared with toVector so the two conversions invert each other.
        final double earthRadius = 6.3674446571225E06;
        // 57.29577951308232 is the number of degrees in a radian
        final double newlatitude = position.getLatitude() + 57.29577951308232 * cartesianOffset.getX() / earthRadius;

        // Longitude degrees shrink with cos(latitude), and positive y points west, hence the
        // subtraction; cos nears zero at the poles.
        final double newLongitude = position.getLongitude()
                - 57.29577951308232 * cartesianOffset.getY() / (earthRadius * Math.cos(position.getLatitude() * Math.PI / 180.0));

        return new Coordinate2D(newlatitude, newLongitude);
    }


    /**
     * Projects a geographical point to local Cartesian coordinates relative to the network location,
     * rotated by the network orientation.
     * 
     * @param geoPoint
     *            geoPoint to be projected
     * 
     * @return
     *         Cartesian representation of geoPoint relative to base Point.
     */
    public final Point3D fromLatLng(Coordinate3D geoPoint)
    {
        final Coordinate2D netRef = this.networkLocation;
        final Double orientationRads = this.networkOrientation;
        final Point2D cartesianOffset = toVector(geoPoint.toCoordinate2D(), netRef, orientationRads);

        return new Point3D(cartesianOffset, geoPoint.getFloor());
    }


    /**
     * Projects geographical points, to local Cartesian coordinates relative to associated base point,
     * designating 0.0 coordinates and global base
     * 
     * @param point
     *            geographical point to be projected
     * 
     * @return
     *         vector representing position difference of base and point.
     */
    public static Point2D toVector(Coordinate2D point, Coordinate2D base, double netOrientation)
    {
        final double earthRadius = 6.3674446571225E06;
        // North offset in metres from the base point, using the same radius as offsetPoint.
        final double x = (point.getLatitude() - base.getLatitude()) * Math.PI / 180.0 * earthRadius;
        // The east offset is scaled by the base latitude's cosine and negated, the inverse of
        // offsetPoint.
        final double y = -(point.getLongitude() - base.getLongitude()) * Math.PI / 180.0 * earthRadius
                * Math.cos(base.getLatitude() * Math.PI / 180.0);

        final Point2D cartesianOffset = new Point2D(x, y);

        // Rotating by +orientation reverses the -orientation applied in offsetPoint.
        return cartesianOffset.rotate(netOrientation);
    }


    /**
     * @param a
     *            to point vector representing position difference of base and point.
     * 
     * @param b
     *            from point vector representing position difference of base and point.
     * 
     * @return
     *         euclidean distance between the two points a and b
     */
    public static double distance(Coordinate2D a, Coordinate2D b)
    {
        // A flat-plane approximation, only accurate over short distances; the argument order does
        // not change the length.
        final double value = toVector(a, b, 0).length();

        return value;
    }


    /**
     * The orientation delta against the passed in north radians.
     * 
     * @param northOrientationRads
     * 
     * @return
     *         The difference between the passed in north radians and {@link #networkOrientation}
     */
    public final double orientationDelta(double northOrientationRads)
    {
        // Unboxes networkOrientation; parse always sets it, so it is non-null for parsed
        // instances.
        return this.networkOrientation - northOrientationRads;
    }


    /** See {@link #orientationDelta(double)} */
    public final double orientationOffset(double heading)
    {
        return this.networkOrientation - heading;
    }


    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("GeoRef [networkLocation=").append(this.networkLocation).append(", networkOrientation=").append(this.networkOrientation).append("]");

        return builder.toString();
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((this.networkLocation == null) ? 0 : this.networkLocation.hashCode());
        result = (prime * result) + ((this.networkOrientation == null) ? 0 : this.networkOrientation.hashCode());

        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (this.getClass() != obj.getClass())
            return false;

        final GeoRef other = (GeoRef) obj;
        if (this.networkLocation == null)
        {
            if (other.networkLocation != null)
                return false;
        }
        else if (!this.networkLocation.equals(other.networkLocation))
            return false;

        if (this.networkOrientation == null)
        {
            if (other.networkOrientation != null)
                return false;
        }
        else if (!this.networkOrientation.equals(other.networkOrientation))
            return false;

        return true;
    }


    /**
     * @param jp
     *            json reader.
     * @return
     *         A new {@link GeoRef} object based on the json.
     */
    public static GeoRef parse(JsonReader jp) throws ParseException, IOException
    {
        int i = 0;
        Coordinate2D networkLocation = null;
        Double orientationRads = null;

        while (jp.nextToken() != JsonToken.END_OBJECT)
        {
            if (i++ >= 1000)
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            final String field = jp.getCurrentName();
            jp.nextToken();
            if ("networkOrientation".equals(field))
            {
                // heading in degrees, converted to radians
                final double orientationDeg = jp.getDoubleValue();
                // The JSON stores degrees; the field holds radians, for example 90 becomes about
                // 1.5708.
                orientationRads = (orientationDeg * Math.PI) / 180.0;
                continue;
            }
            else if ("networkLocation".equals(field))
            {
                networkLocation = Coordinate2D.parse(jp);
                continue;
            }
            else if (jp.getCurrentToken() != null)
                jp.skipChildren();
        }

        // Both fields are required; the field named in each message is the one checked.
        if (orientationRads == null)
            throw new MissingFieldException("networkOrientation object is missing");
        if (networkLocation == null)
            throw new MissingFieldException("networkLocation field is missing");

        return new GeoRef(networkLocation, orientationRads);
    }
}
