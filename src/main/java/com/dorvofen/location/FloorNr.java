package com.dorvofen.location;

import java.io.Serializable;

public class FloorNr
  implements Serializable, Comparable
{
  private int floorNr;

  public FloorNr(int paramInt)
  {
    this.floorNr = paramInt;
  }

  public int compareTo(Object paramObject)
  {
    // Any argument that is not a FloorNr throws ClassCastException; null throws
    // NullPointerException.
    FloorNr paramFloorNr = (FloorNr)paramObject;
    if (this.floorNr == paramFloorNr.floorNr)
      return 0;
    if (this.floorNr < paramFloorNr.floorNr)
      return -1;
    return 1;
  }

  public Integer getFloorNr()
  {
    return Integer.valueOf(this.floorNr);
  }

  public int hashCode()
  {
    // Depends only on floorNr, matching equals; for example, floor 2 hashes to 33.
    return 31 + this.floorNr;
  }

  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (getClass() != paramObject.getClass())
      return false;
    FloorNr localFloorNr = (FloorNr)paramObject;
    if (this.floorNr != localFloorNr.floorNr)
      return false;
    return true;
  }

  public String toString()
  {
    return "FloorNr [id=" + this.floorNr + "]";
  }
}
