package com.dorvofen.location;

import unnamed.GeoRef;
import unnamed.Point2D;

/**
 * A {@link ExtendedWedgeBoundary} is a {@link WedgeBoundary} whose second edge direction is
 * orthogonalized with respect to the first edge direction.
 */
public class ExtendedWedgeBoundary extends WedgeBoundary {
  /**
   * Creates the boundary. All points must be on the same floor.
   * @param origin The origin of the wedge. The two lines extend from this point.
   * @param edge1 One point on the first wedge side
   * @param edge2 One point on the second wedge side
   */
  public ExtendedWedgeBoundary(FloorId floor,Coordinate3D origin, Coordinate3D edge1, Coordinate3D edge2) {
    // The super constructor already calls setup once. The second setup below replaces edge2 with
    // the orthogonalized point.
    super(floor,origin,edge1,edge2);

    /**
     * The computation of the second wedge line:
     * 1. Orthogonalize the direction2 vector with respect to the direction1
     * 2. Use the resulting vector from the origin as the second edge
     */
    Point2D projection = new Point2D(direction1);
    projection.normalize();
    // direction2 becomes direction2 minus its projection onto direction1.
    projection.scale(Point2D.dot(direction2, projection));
    projection.scale(-1.0);
    direction2.add(projection);

    // Converts the orthogonalized direction2 back into a location relative to the origin, on
    // edge2's floor.
    setup(floor,origin,edge1,new Coordinate3D(GeoRef.offsetPoint(direction2, origin, 0.0),edge2.getFloor()));
  }
}
