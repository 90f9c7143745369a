package com.dorvofen.location;

/**
 * Holds the same values as GeoCoordinate2D but is never equal to one, because equals compares
 * classes.
 */
public class MicelloCoordinate2D extends GeoCoordinate2D
{
  public MicelloCoordinate2D(double paramDouble1, double paramDouble2)
  {
    super(paramDouble1, paramDouble2);
  }

  public MicelloCoordinate2D(GeoCoordinate2D paramGeoCoordinate2D)
  {
    super(paramGeoCoordinate2D);
  }

  public String toString()
  {
    return "MicelloCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
  }
}
