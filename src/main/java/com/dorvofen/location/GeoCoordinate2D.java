package com.dorvofen.location;

import java.io.IOException;
import java.io.Serializable;

import unnamed.JsonReader;
import unnamed.JsonToken;
import unnamed.JsonWriter;

public class GeoCoordinate2D
  implements Serializable
{
  public double latitude;
  public double longitude;

  public GeoCoordinate2D(double paramDouble1, double paramDouble2)
  {
    this.latitude = paramDouble1;
    this.longitude = paramDouble2;
  }

  public GeoCoordinate2D(GeoCoordinate2D paramGeoCoordinate2D)
  {
    this.latitude = paramGeoCoordinate2D.getLatitude();
    this.longitude = paramGeoCoordinate2D.getLongitude();
  }

  public static GeoCoordinate2D add(GeoCoordinate2D paramGeoCoordinate2D1, GeoCoordinate2D paramGeoCoordinate2D2)
  {
    // Component-wise sum with no clamping or wrapping; for example, (10, 20) + (1, -5) gives (11,
    // 15).
    return new GeoCoordinate2D(paramGeoCoordinate2D1.latitude + paramGeoCoordinate2D2.latitude, paramGeoCoordinate2D1.longitude + paramGeoCoordinate2D2.longitude);
  }

  public static GeoCoordinate2D parseJson(JsonReader paramJsonReader)
    throws ParseException, IOException
  {
    int i = 0;
    Double localDouble1 = null;
    Double localDouble2 = null;
    // Expects the reader at the object's start. Each pass reads a field name, then advances to its
    // value.
    while (paramJsonReader.nextToken() != JsonToken.END_OBJECT)
    {
      // Caps the loop at 1000 fields, so a stream that never yields END_OBJECT fails rather than
      // spinning.
      if (i++ >= 1000)
        throw new ParseException("Hit the iteration threshold, parsing failed.");
      String str = paramJsonReader.getCurrentName();
      paramJsonReader.nextToken();
      if ("latitude".equals(str))
      {
        // If a field repeats, the last value wins.
        localDouble1 = paramJsonReader.getDoubleValue();
        continue;
      }
      if ("longitude".equals(str))
      {
        localDouble2 = paramJsonReader.getDoubleValue();
        continue;
      }
      // Unknown fields are skipped together with any nested object or array.
      if (paramJsonReader.getCurrentToken() != null)
        paramJsonReader.skipChildren();
    }
    if (localDouble1 == null)
      throw new MissingFieldException("latitude field is missing");
    if (localDouble2 == null)
      throw new MissingFieldException("longitude field is missing");
    return new GeoCoordinate2D(localDouble1.doubleValue(), localDouble2.doubleValue());
  }

  public double getLatitude()
  {
    return this.latitude;
  }

  public double getLongitude()
  {
    return this.longitude;
  }

  /**
   * Writes only the two fields, so the caller must open and close the enclosing object.
   */
  public void writeJson(JsonWriter paramJsonWriter)
    throws IOException
  {
    paramJsonWriter.writeNumberField("latitude", this.latitude);
    paramJsonWriter.writeNumberField("longitude", this.longitude);
  }

  public int hashCode()
  {
    // Uses the same bit patterns as equals, so NaN equals NaN while 0.0 and -0.0 differ. The
    // fields are public, so mutating a coordinate that sits in a hash set changes its hash.
    long l1 = Double.doubleToLongBits(this.latitude);
    int i = 31 + (int)(l1 ^ l1 >>> 32);
    long l2 = Double.doubleToLongBits(this.longitude);
    return i * 31 + (int)(l2 ^ l2 >>> 32);
  }

  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    // Exact class match, so a subclass never equals a GeoCoordinate2D with the same values.
    if (getClass() != paramObject.getClass())
      return false;
    GeoCoordinate2D localGeoCoordinate2D = (GeoCoordinate2D)paramObject;
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(localGeoCoordinate2D.latitude))
      return false;
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(localGeoCoordinate2D.longitude))
      return false;
    return true;
  }

  public String toString()
  {
    return "GeoCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
  }
}
