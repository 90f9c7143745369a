/*
 * Carries a heading value and its ConfidenceLevel across an Android Parcel, writing the double
 * first and then the level as its ordinal.
 */
package com.dorvofen.location;

import unnamed.HeadingUpdateCreator;
import android.os.Parcel;
import android.os.Parcelable;

public class HeadingUpdate
  implements Parcelable
{
  public static final Parcelable.Creator<HeadingUpdate> CREATOR = new HeadingUpdateCreator();
  private double heading;
  private ConfidenceLevel status;

  public HeadingUpdate(double heading, ConfidenceLevel status)
  {
    this.heading = heading;
    this.status = status;
  }

  public HeadingUpdate(Parcel in)
  {
    this.heading = in.readDouble();
    // Reads in the same order as writeToParcel; the int indexes the array from copyValues(), so
    // that array's order must match ordinal() for the level to come back unchanged.
    this.status = ConfidenceLevel.copyValues()[in.readInt()];
  }

  public int describeContents()
  {
    return 0;
  }

  public double getHeading()
  {
    return this.heading;
  }

  public ConfidenceLevel getStatus()
  {
    return this.status;
  }

  public String toString()
  {
    return "HeadingUpdate [heading=" + this.heading + ", status=" + this.status + "]";
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeDouble(this.heading);
    dest.writeInt(this.status.ordinal());
  }
}
