package com.dorvofen.location;

/**
 * Represents a fenced region on a floor.
 */
public interface Fence {

  /**
   * Returns the {@link FloorId} of the floor this {@link Fence} is on
   *
   * @return the {@link FloorId} of the floor this {@link Fence} is on
   */
  public FloorId getFloor();

  /**
   * Set the crossing margin for this {@link Fence}
   *
   * @param newMargin the new margin to use
   */
  public void setMargin(double newMargin);
}
