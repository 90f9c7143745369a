package com.dorvofen.location;

import unnamed.GeoRef;
import unnamed.Point2D;
import unnamed.Region;

public class WedgeBoundary extends Region {
  private FloorId floor;
  private Coordinate3D origin;

  // Vector from the origin to edge 1
  protected Point2D direction1;
  // Vector from the origin to edge 2
  protected Point2D direction2;

  private Point2D offsetEdge1;
  private Point2D offsetEdge2;

  private double offset;

  /**
   * creates a wedge boundary
   *
   * @param origin
   *          the origin point of the wedge
   * @param edge1
   *          line from origin through edge 1 of the wedge
   * @param edge2
   *          line from origin through edge 2 of the wedge
   */
  public WedgeBoundary(FloorId floor, Coordinate3D origin, Coordinate3D edge1, Coordinate3D edge2) {
    // All three points must be on one floor.
    if (!origin.getFloor().equals(edge1.getFloor()) || !origin.getFloor().equals(edge2.getFloor()))
      throw new IllegalArgumentException("Floor numbers are not matching!");

    setup(floor, origin, edge1, edge2);
  }

  /**
   * The edges are stored as vectors relative to the origin, so the wedge's reach is each edge's
   * length. Resets the margin to 2.
   */
  protected final void setup(FloorId floor, Coordinate3D origin, Coordinate3D edge1, Coordinate3D edge2) {
    this.floor = floor;
    this.origin = origin;
    direction1 = GeoRef.toVector(edge1, origin, 0.0);
    direction2 = GeoRef.toVector(edge2, origin, 0.0);

    setMargin(2.0);
  }

  @Override
  public FloorId getFloor() {
    return floor;
  }

  @Override
  public void setMargin(double newMargin) {
    offset = newMargin;

    offsetEdge1 = new Point2D(direction1);
    // Lengthens each edge vector by 2 * margin in its own direction, for the wider exit test.
    offsetEdge1.addScaledUnit(newMargin * 2, offsetEdge1);

    offsetEdge2 = new Point2D(direction2);
    offsetEdge2.addScaledUnit(newMargin * 2, offsetEdge2);
  }

  @Override
  public final boolean matchesEntry(Coordinate3D location) {
    if (!location.getFloor().equals(origin.getFloor())) {
      return false;
    }

    Point2D location2 = GeoRef.toVector(location, origin, 0.0);
    return isInside(direction1, direction2, location2);
  }

  /**
   * Solves location = x1*u1 + y1*u2 over the unit edge vectors. Both coefficients must be <= 0,
   * and each residual length must fit within its edge's length. Parallel edges make the
   * denominator 0 and give NaN or infinity, so the test returns false.
   */
  private static boolean isInside(Point2D edge1, Point2D edge2, Point2D location) {
    double radius1 = edge1.length();
    double radius2 = edge2.length();

    Point2D uEdge1 = new Point2D(edge1).scale(1.0 / radius1);
    Point2D uEdge2 = new Point2D(edge2).scale(1.0 / radius2);

    /** Matrix inversion for 2x2 matrix **/
    /**
     *
     * <p>
     * |a1 b1| x * = |a3| |a2 b2| y |a4|
     *
     * </p>
     * <p>
     * x = (a3*b2 - a4*b1)/(a1*b2 - a2*b1)
     * </p>
     *
     * <p>
     * y = (a4*a1 - a3*a2)/(a1*b2 - b1*a2)
     * </p>
     *
     */

    double x1 = (location.getX() * uEdge1.getY() - location.getY() * uEdge1.getX()) / (uEdge1.getX() * uEdge2.getY() - uEdge1.getY() * uEdge2.getX());

    Point2D p1 = new Point2D(location).add(new Point2D(uEdge2).scale(x1));

    double y1 = (location.getX() * uEdge2.getY() - location.getY() * uEdge2.getX()) / (uEdge2.getX() * uEdge1.getY() - uEdge2.getY() * uEdge1.getX());

    Point2D p2 = new Point2D(location).add(new Point2D(uEdge1).scale(y1));

    boolean direction = (x1 <= 0) && (y1 <= 0);
    boolean length = p1.length() <= radius1;
    boolean length2 = p2.length() <= radius2;

    return direction && length && length2;
  }

  @Override
  public final boolean matchesExit(Coordinate3D location) {
    if (!location.getFloor().equals(origin.getFloor())) {
      return true;
    }

    Point2D pt = GeoRef.toVector(location, origin, 0.0);
    // Shifts the point back along both lengthened edges by the margin, so the exit test uses a
    // larger wedge than entry.
    pt.addScaledUnit(offset, offsetEdge1);
    pt.addScaledUnit(offset, offsetEdge2);
    if (!isInside(offsetEdge1, offsetEdge2, pt)) {
      return true;
    } else {
      return false;
    }
  }
}
