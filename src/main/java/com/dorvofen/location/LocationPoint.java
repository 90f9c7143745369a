/*
 * Stores one location sample, made Parcelable so that lists of samples can travel inside
 * LocationGroup. The fields are longitude and latitude as strings, horizontal accuracy, floor id
 * and update interval. The Parcel constructor reads the fields in the order writeToParcel writes
 * them. equals compares all five fields and hashCode mixes the same five, and both coordinate
 * strings may be null.
 */
package com.dorvofen.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvofen.core.ParcelUtils;

public class LocationPoint implements Parcelable {

    /**
     * The coordinates stay as strings and nothing here parses them, so any text, including null,
     * is stored and compared as is.
     */
    private String longitude;
    private String latitude;
    private int horizontalAccuracy;
    private long floorID;
    private float updateInterval;

    public static final Parcelable.Creator<LocationPoint> CREATOR = new Parcelable.Creator<LocationPoint>() {
        public LocationPoint createFromParcel(Parcel in) {
            return new LocationPoint(in);
        }

        public LocationPoint[] newArray(int size) {
            return new LocationPoint[size];
        }
    };

    /**
     * Reads in writeToParcel's order; the strings go through ParcelUtils and the three primitives
     * are read directly.
     */
    public LocationPoint(Parcel in) {
        longitude = ParcelUtils.readString(in);
        latitude = ParcelUtils.readString(in);
        horizontalAccuracy = in.readInt();
        floorID = in.readLong();
        updateInterval = in.readFloat();
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(int horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public long getFloorID() {
        return floorID;
    }

    public void setFloorID(long floorID) {
        this.floorID = floorID;
    }

    public float getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(float updateInterval) {
        this.updateInterval = updateInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, longitude);
        ParcelUtils.writeString(dest, latitude);
        dest.writeInt(horizontalAccuracy);
        dest.writeLong(floorID);
        dest.writeFloat(updateInterval);
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		LocationPoint that = (LocationPoint) o;

		if (!TextUtils.equals(longitude, that.longitude)) {
            return false;
        }
        if (!TextUtils.equals(latitude, that.latitude)) {
            return false;
        }
        if (horizontalAccuracy != that.horizontalAccuracy) {
            return false;
        }
        if (floorID != that.floorID) {
            return false;
        }
        // Float.compare makes two NaN intervals equal and keeps 0.0f and -0.0f apart.
        return !(Float.compare(updateInterval, that.updateInterval) != 0);

    }

    @Override
    public int hashCode() {
        // A null longitude or latitude hashes as 0, as equals accepts null coordinates.
        int result = longitude == null ? 0 : longitude.hashCode();
        result = 31 * result + (latitude == null ? 0 : latitude.hashCode());
        result = 31 * result + horizontalAccuracy;
        // Folds the 64-bit floor id into 32 bits by XOR-ing its high and low halves; for example,
        // floorID (1L << 32) | 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (floorID ^ (floorID >>> 32));
        // Both signed zeros hash as 0 and other values use their bit pattern, which keeps equal
        // points at equal hashes.
        result = 31 * result + (updateInterval != +0.0f ? Float.floatToIntBits(updateInterval) : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label is MockLocation, shared with LocationGroup's toString.
        return "MockLocation{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", horizontalAccuracy=" + horizontalAccuracy +
                ", floorID=" + floorID +
                ", updateInterval=" + updateInterval +
                '}';
    }
}
