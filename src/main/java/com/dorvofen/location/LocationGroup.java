/*
 * Describes a named group of LocationPoint entries with an update interval, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order: name, description, interval, then list, with strings going through ParcelUtils.
 * equals and hashCode accept a null name, description or list.
 */
package com.dorvofen.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvofen.core.ParcelUtils;

import java.util.ArrayList;

public class LocationGroup implements Parcelable {

    private String name;
    private String description;
    private float updateInterval;
    private ArrayList<LocationPoint> locations;

    /**
     * Android looks up this static field by name when it unparcels the object, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LocationGroup> CREATOR = new Parcelable
            .Creator<LocationGroup>() {
        public LocationGroup createFromParcel(Parcel in) {
            return new LocationGroup(in);
        }

        public LocationGroup[] newArray(int size) {
            return new LocationGroup[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one method without the
     * other shifts every later field.
     */
    public LocationGroup(Parcel in) {
        name = ParcelUtils.readString(in);
        description = ParcelUtils.readString(in);
        updateInterval = in.readFloat();
        // readArrayList needs LocationPoint's class loader to rebuild the list elements, and a
        // list that was written as null reads back as null.
        locations = in.readArrayList(LocationPoint.class.getClassLoader());

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(float updateInterval) {
        this.updateInterval = updateInterval;
    }

    /**
     * Returns the stored list itself, so a caller's changes also change this group and its
     * equality.
     */
    public ArrayList<LocationPoint> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<LocationPoint> locations) {
        this.locations = locations;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, name);
        ParcelUtils.writeString(dest, description);
        dest.writeFloat(updateInterval);
        dest.writeList(locations);
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		LocationGroup that = (LocationGroup) o;

		if (!TextUtils.equals(name, that.name)) {
			return false;
		}
		if (!TextUtils.equals(description, that.description)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and treats 0.0f and -0.0f as different,
        // unlike ==.
        if (Float.compare(updateInterval, that.updateInterval) != 0) {
            return false;
        }
        // Like name and description, a null locations list equals only another null one.
        return locations == null ? that.locations == null : locations.equals(that.locations);

    }

    @Override
    public int hashCode() {
        int result = name == null ? 0 : name.hashCode();
        result = 31 * result + (description == null ? 0 : description.hashCode());
        // Both +0.0f and -0.0f fail the != test and hash as 0, while every other value, NaN
        // included, uses its bit pattern; equal groups still get equal hashes.
        result = 31 * result + (updateInterval != +0.0f ? Float.floatToIntBits(updateInterval) : 0);
        result = 31 * result + (locations == null ? 0 : locations.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The label reads MockLocation, the same label LocationPoint uses, so log lines for groups
        // and points look alike.
        return "MockLocation{" +
                "name=" + name +
                ", description=" + description +
                ", updateInterval=" + updateInterval +
                ", locations=" + locations +
                '}';
    }
}
