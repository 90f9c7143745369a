/*
 * Treats a location as inside the circle for entry, but as outside only beyond a larger circle for
 * exit, so a position between the two radii triggers neither. Both checks use isWithinRadius.
 */
package com.dorvofen.location;

import unnamed.GeoRef;
import unnamed.Point2D;
import unnamed.Region;

/**
 * A {@link CircleBoundary} is a circular region on a floor around a center point with a fixed radius.
 */
public class CircleBoundary extends Region {
  private FloorId floor;
  private Coordinate3D center;
  private double radius;
  private double margin;

  public CircleBoundary(FloorId floor, Coordinate3D center, double radius) {
    this.floor = floor;
    this.center = center;
    this.radius = radius;

    // Default margin 2.0: with radius 5, entry needs a distance below 5 and exit needs a distance
    // of at least 7.
    setMargin(2.0);
  }

  @Override
  public FloorId getFloor() {
    return floor;
  }

  @Override
  public void setMargin(double newMargin) {
    margin = newMargin;
  }

  @Override
  public final boolean matchesEntry(Coordinate3D location) {
    return isWithinRadius(location, radius);
  }

  private boolean isWithinRadius(Coordinate3D location, double r2) {
    // A location on another floor is never within, so matchesExit reports an exit for it.
    if (location.getFloor().equals(center.getFloor())) {
      Point2D differenceVec = GeoRef.toVector(location, center, 0.0);
      double distance = differenceVec.length();
      // The comparison is strict, so a point exactly on the circle is not within it.
      if (distance < r2)
        return true;
      return false;
    }
    return false;
  }

  @Override
  public final boolean matchesExit(Coordinate3D location) {
    if (!isWithinRadius(location, radius + margin))
      return true;

    return false;
  }

}
