/*
 * Carries a Fence across an Android Parcel by writing just one string, the value of its floor id;
 * reading builds a LocationHolder from that id alone.
 */
package com.dorvofen.location;

import unnamed.GeometryParcelCreator;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LocationHolder;

public class GeometryParcel
  implements Parcelable
{
  public static final Parcelable.Creator<GeometryParcel> CREATOR = new GeometryParcelCreator();
  private Fence geometry;

  public GeometryParcel(Fence geometry)
  {
    this.geometry = geometry;
  }

  public GeometryParcel(Parcel in)
  {
    // Must read exactly what writeToParcel writes: a single string.
    this.geometry = new LocationHolder(new FloorId(in.readString()));
  }

  public int describeContents()
  {
    return 0;
  }

  public Fence getGeometry()
  {
    return this.geometry;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.geometry.getFloor().getValue());
  }
}
