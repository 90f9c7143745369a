package unnamed;

/**
 * 2D point coordinates
 */
public class Point2D {
    protected double x;
    protected double y;

    public Point2D(Point2D pt) {
        this(pt.getX(), pt.getY());
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }
    public double getY() { return y; }

    /**
     * Adds the content of the given {@code v} to this vector
     *
     * @return a reference to this vector for chaining
     */
    public final Point2D add(final Point2D v) {
        x += v.getX();
        y += v.getY();
        return this;
    }

    /**
     * Adds the given vector to self. Note, that the vector is first normalized and scaled 
     * then by \p multiplier.
     *
     * @param multiplier the multiplier for the given vector
     * @param v the vector to be scaled and normalized.
     *
     * @return a reference to this vector for chaining.
     */
    public final Point2D addScaledUnit(final double multiplier, final Point2D v) {
        // Works on a copy so v itself stays unchanged; a zero-length v gives NaN components, which
        // are then added in.
        this.add(new Point2D(v).normalize().scale(multiplier));
        return this;
    }

    /**
     * Scales this vector by \p s.
     *
     * @return a reference to this vector for chaining.
     */
    public final Point2D scale(final double s) {
        x = x * s;
        y = y * s;
        return this;
    }

    /**
     * Normalizes this vector.
     *
     * @return a reference to self for chaining.
     */
    public final Point2D normalize() {
        // A zero-length vector gives an infinite inverse, so 0 * Infinity leaves both components
        // NaN.
        final double length = length();

        final double inv = 1 / length;
        scale(inv);
        return this;
    }

    /**
     * Rotates this vector (around the origin) by performing matrix multiplication
     *  |cos(theta) -sin(theta)|   |x|
     *  |sin(theta) cos(theta) |   |y|
     * \param theta the angle of rotation (radians)
     */
    public final Point2D rotate(final double theta) {
        // The new x is kept in a temporary because y must still be computed from the old x.
        // Example: (1, 0) rotated by pi/2 gives about (0, 1).
        final double x2 = x * Math.cos(theta) - y * Math.sin(theta);
        y = x * Math.sin(theta) + y * Math.cos(theta);
        x = x2;
        return this;
    }

    /**
     * @return the length of this vector.
     */
    public final double length() {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Computes the dot product of the two vectors.
     *
     * \return the resulting magnitude
     */
    public static double dot(final Point2D v1, final Point2D v2) {
        return v1.getX() * v2.getX() + v1.getY() * v2.getY();
    }

    /**
     * Assigns a given Point2D to this
     *
     * \return a reference to this point for chaining.
     */
    public final Point2D assign(final Point2D v) {
        x = v.x;
        y = v.y;
        return this;
    }

    /**
     * Example: from (0, 0) to (3, 4) gives 5.
     */
    public double distanceTo(Point2D p) {
        final double xDiff = p.getX() - getX();
        final double yDiff = p.getY() - getY();
        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    @Override
    public String toString() {
        return "SLPoint2D [x=" + x + ", y=" + y + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(x);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a Point2D never equals a subclass instance with the same
        // coordinates.
        if (getClass() != obj.getClass())
            return false;
        Point2D other = (Point2D) obj;
        if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
            return false;
        if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
            return false;
        return true;
    }
}
