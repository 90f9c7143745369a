/*
 * Lets a MotionActivity travel in a Parcel as a single int; writeToParcel and the Parcel
 * constructor must stay mirrors of each other, or a value read back lands on another activity.
 */
package com.dorvofen.location;

import unnamed.MotionTypePassCreator;
import android.os.Parcel;
import android.os.Parcelable;

public class MotionTypePass
  implements Parcelable
{
  public static final Parcelable.Creator<MotionTypePass> CREATOR = new MotionTypePassCreator();
  private MotionActivity motionType;

  public MotionTypePass(MotionActivity motionType)
  {
    this.motionType = motionType;
  }

  public MotionTypePass(Parcel in)
  {
    // The activity travels as its ordinal, as HeadingUpdate sends its status.
    this.motionType = MotionActivity.copyValues()[in.readInt()];
  }

  public int describeContents()
  {
    return 0;
  }

  public MotionActivity getMotionType()
  {
    return this.motionType;
  }

  public String toString()
  {
    return "MotionTypePass [motionType=" + this.motionType + "]";
  }

  /**
   * An ordinal past the end of copyValues makes the reading side throw
   * ArrayIndexOutOfBoundsException, and a null motionType throws NullPointerException here.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.motionType.ordinal());
  }
}
