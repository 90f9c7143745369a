/*
 * Holds a latitude and longitude pair of doubles and moves it to and from JSON through a streaming
 * reader and writer. parseJson reads field tokens until the end of the current object. writeJson
 * writes only the two number fields, so the caller opens and closes the surrounding object.
 * Equality and hashing both work on the raw bits of the doubles, which keeps them consistent with
 * each other.
 */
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

  public GeoCoordinate2D(double latitude, double longitude)
  {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public GeoCoordinate2D(GeoCoordinate2D coordinate)
  {
    this.latitude = coordinate.getLatitude();
    this.longitude = coordinate.getLongitude();
  }

  /**
   * Adds each component on its own, with no wrapping or clamping, e.g. (10, 20) plus (1.5, -30)
   * gives (11.5, -10).
   */
  public static GeoCoordinate2D add(GeoCoordinate2D first, GeoCoordinate2D second)
  {
    return new GeoCoordinate2D(first.latitude + second.latitude, first.longitude + second.longitude);
  }

  public static GeoCoordinate2D parseJson(JsonReader parser)
    throws ParseException, IOException
  {
    // Caps the loop at 1000 passes so input that never yields END_OBJECT ends in ParseException
    // instead of looping without end.
    int maxIterations = 0;
    Double latitude = null;
    Double longitude = null;
    // The caller must already have consumed the object's START_OBJECT; each pass reads a field
    // name, then advances to that field's value.
    while (parser.nextToken() != JsonToken.END_OBJECT)
    {
      if (maxIterations++ >= 1000)
        throw new ParseException("Hit the iteration threshold, parsing failed.");
      String currentFieldName = parser.getCurrentName();
      parser.nextToken();
      if ("latitude".equals(currentFieldName))
      {
        latitude = parser.getDoubleValue();
        continue;
      }
      if ("longitude".equals(currentFieldName))
      {
        longitude = parser.getDoubleValue();
        continue;
      }
      // Any other field is skipped, and skipChildren passes over a nested object or array value
      // whole, so its inner tokens are not read as fields.
      if (parser.getCurrentToken() != null)
        parser.skipChildren();
    }
    // The boxed nulls mark fields never seen, so a field present with the value 0 still counts as
    // found.
    if (latitude == null)
      throw new MissingFieldException("latitude field is missing");
    if (longitude == null)
      throw new MissingFieldException("longitude field is missing");
    return new GeoCoordinate2D(latitude, longitude);
  }

  public double getLatitude()
  {
    return this.latitude;
  }

  public double getLongitude()
  {
    return this.longitude;
  }

  public void writeJson(JsonWriter jsonWriter)
    throws IOException
  {
    jsonWriter.writeNumberField("latitude", this.latitude);
    jsonWriter.writeNumberField("longitude", this.longitude);
  }

  public int hashCode()
  {
    // Folds each double's 64 bits into 32 by XOR of the high and low halves, then combines the two
    // with the usual 31 multiplier.
    long latitudeBits = Double.doubleToLongBits(this.latitude);
    int result = 31 + (int)(latitudeBits ^ latitudeBits >>> 32);
    long longitudeBits = Double.doubleToLongBits(this.longitude);
    return result * 31 + (int)(longitudeBits ^ longitudeBits >>> 32);
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    GeoCoordinate2D other = (GeoCoordinate2D)obj;
    // Comparing bits makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, and matches what
    // hashCode uses.
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(other.latitude))
      return false;
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(other.longitude))
      return false;
    return true;
  }

  public String toString()
  {
    return "GeoCoordinate2D [latitude=" + this.latitude + ", longitude=" + this.longitude + "]";
  }
}
