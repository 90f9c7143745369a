/*
 * Subclass that differs only in its toString label; since equals checks getClass, it never equals
 * a plain GeoCoordinate2D holding the same values.
 */
package com.dorvofen.location;

public class MicelloCoordinate2D extends GeoCoordinate2D
{
  public MicelloCoordinate2D(double latitude, double longitude)
  {
    super(latitude, longitude);
  }

  public MicelloCoordinate2D(GeoCoordinate2D coordinate)
  {
    super(coordinate);
  }

  public String toString()
  {
    return "MicelloCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
  }
}
