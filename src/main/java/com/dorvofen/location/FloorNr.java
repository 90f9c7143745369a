/*
 * Wraps an integer floor number as a serializable value that sorts numerically and is equal to
 * another FloorNr only when the numbers match.
 */
package com.dorvofen.location;

import java.io.Serializable;

public class FloorNr
  implements Serializable, Comparable
{
  private int floorNr;

  public FloorNr(int floorNr)
  {
    this.floorNr = floorNr;
  }

  /**
   * Casts its argument, so comparing with anything but a FloorNr throws ClassCastException; the
   * result is always -1, 0 or 1, e.g. floor 2 against floor 5 gives -1.
   */
  public int compareTo(Object object)
  {
    FloorNr other = (FloorNr)object;
    if (this.floorNr == other.floorNr)
      return 0;
    if (this.floorNr < other.floorNr)
      return -1;
    return 1;
  }

  public Integer getFloorNr()
  {
    return Integer.valueOf(this.floorNr);
  }

  /**
   * Equal numbers give equal hashes, as equals needs; floor 4 hashes to 35.
   */
  public int hashCode()
  {
    return 31 + this.floorNr;
  }

  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    FloorNr other = (FloorNr)object;
    if (this.floorNr != other.floorNr)
      return false;
    return true;
  }

  public String toString()
  {
    return "FloorNr [id=" + this.floorNr + "]";
  }
}
