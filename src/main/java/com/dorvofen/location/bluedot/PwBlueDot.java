package com.dorvofen.location.bluedot;

import android.graphics.PointF;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dorvofen.core.ParcelUtils;
import com.dorvofen.location.MapEntity;

import java.util.Date;

/**
 * A class that represents the bluedot of an IZat user.
 */
public class PwBlueDot extends MapEntity implements Parcelable {

    /**
     * The maximum allowed duration that has passed since the bluedot was updated
     * @see PwBlueDot#isOld()
     */
    public static final int ONE_MINUTE = 60 * 1000;

    /**
     * All bluedots are assigned this accuracy value
     */
    public static final float ACCURACY = 8.5052f;

	public static final Creator<PwBlueDot> CREATOR = new Creator<PwBlueDot>() {
        @Override
        public PwBlueDot createFromParcel(Parcel in) {
            return new PwBlueDot(in);
        }

        @Override
        public PwBlueDot[] newArray(int size) {
            return new PwBlueDot[size];
        }
    };

    /**
     * Constructs a default {@code PwBlueDot} object
     */
    private PwBlueDot() {
        super();
    }

    /**
     * Constructs a blue dot with the given date
     * @param updatedAt The date that the blue dot was created or updated
     */
    public PwBlueDot(long updatedAt) {
        this();
        this.updatedAt = new Date(updatedAt);
    }

    /**
     * Constructs a {@code PwBlueDot} object with the given {@code Parcel}
     * @param in The parcelable to source from
     */
    public PwBlueDot(Parcel in) {
        // The read order must match writeToParcel exactly: superclass fields, building id, level,
        // MAC address, timestamp, then location.
        super(in);
        this.buildingId = in.readLong();
        this.level = in.readInt();
        this.macAddress = ParcelUtils.readString(in);
        this.updatedAt = new Date(in.readLong());
        this.location = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * The building id of the IZat building the blue dot belongs to
     */
    private long buildingId;

    /**
     * The building id of the IZat building the blue dot belongs to
     * @param buildingId The building id
     */
    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * The building id of the IZat building the blue dot belongs to
     * @return The building id
     */
    public long getBuildingId() {
        return buildingId;
    }

    /**
     * The level (floor) of the building the blue dot is on
     */
    private int level;

    /**
     * The level (floor) of the building the blue dot is on
     * @param level The level that the blue dot is on in the building
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The level (floor) of the building the blue dot is on
     * @return The level of the blue dot
     */
    public int getLevel() {
        return this.level;
    }

    /**
     * The MAC address of the MSE the blue dot was published from
     */
    private String macAddress;

    /**
     * The MAC address of the MSE the blue dot originated from
     * @param macAddress The MSE's MAC address
     */
    public void setMACAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * The MAC address of the MSE the blue dot originated from
     * @return The MSE's MAC address
     */
    public String getMACAddress() {
        return this.macAddress;
    }

    /**
     * The last time the blue dot was updated
     */
    private Date updatedAt;

    /**
     * {@code true} if the last time {@code updatedAt} is more than {@code ONE_MINUTE} time has passed, {@code false} otherwise
     */
	public boolean isOld() {
        // Compares with wall-clock time, so a blue dot exactly 60000 ms old is not yet old; this
        // needs updatedAt set, which the private constructor alone does not do.
        return new Date().getTime() - this.updatedAt.getTime() > ONE_MINUTE;
	}

    /**
     * The last time the blue dot was updated
     * @return The timestamp of the update
     */
    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * The location of the blue dot
     */
    private LatLng location;

    public LatLng getLocation() {
        return location;
    }

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.buildingId);
        dest.writeInt(this.level);
        ParcelUtils.writeString(dest, this.macAddress);
        // updatedAt must not be null when parceling, because its time is written unconditionally.
        dest.writeLong(this.updatedAt.getTime());
        dest.writeParcelable(this.location, flags);
    }

	/**
	 * Converts a GPS location to MSE coordinates for the given floor level
	 * by scaling it against a fixed reference point.
	 * 
	 * @return The MSE coordinates of the location
	 */
	private PointF mseCoordinateForGPSLocation(Location location, int level) {
	    // All three levels share one reference point and differ only in their MSE coordinate; any
	    // other level leaves the reference at 0,0 and the MSE point at 0,0, so the scales become
	    // 0/0, which is NaN.
	    Location reference = new Location("gps");
        reference.setLatitude(33.773681640625);
        reference.setLongitude(-84.32725524902344);

        PointF level2MseCoord = new PointF(52.4f, 111.1f);
        PointF level1MseCoord = new PointF(47.1f, 99.9f);
        PointF level0MseCoord = new PointF(47.7f, 98.0f);

        Location floorReference = new Location("gps");
        PointF floorReferenceMSECoord = new PointF(0, 0);

        switch (level) {
        case 0:
            floorReference = reference;
            floorReferenceMSECoord = level0MseCoord;
            break;
        case 1:
            floorReference = reference;
            floorReferenceMSECoord = level1MseCoord;
            break;
        case 2:
            floorReference = reference;
            floorReferenceMSECoord = level2MseCoord;
        }

        // Each axis scales linearly through the origin: for level 0 scaleX is about 47.7 / 33.77,
        // roughly 1.412, so the reference latitude maps to x = 47.7.
        double scaleX = floorReferenceMSECoord.x / floorReference.getLatitude();
        double scaleY = floorReferenceMSECoord.y / floorReference.getLongitude();

        return new PointF((float)(location.getLatitude() * scaleX), (float)(location.getLongitude() * scaleY));
	}

	public void setCoordinates(Location location, int level) {
		PointF coordinates = mseCoordinateForGPSLocation(location, level);
		setCoordinates(coordinates.x, coordinates.y);
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PwBlueDot pwBlueDot = (PwBlueDot) o;
        if (buildingId != pwBlueDot.buildingId) return false;
        if (level != pwBlueDot.level) return false;
        // Every field written to the parcel takes part in equality, including the timestamp, so
        // two dots at the same place with different update times are not equal.
        if (location != null ? !location.equals(pwBlueDot.location) : pwBlueDot.location != null) return false;
        if (macAddress != null ? !macAddress.equals(pwBlueDot.macAddress) : pwBlueDot.macAddress != null) return false;
        if (updatedAt != null ? !updatedAt.equals(pwBlueDot.updatedAt) : pwBlueDot.updatedAt != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects always hash the same.
        int result = super.hashCode();
        result = 31 * result + (int) (buildingId ^ (buildingId >>> 32));
        result = 31 * result + level;
        result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PwBlueDot{" +
                "buildingId=" + buildingId +
                ", level=" + level +
                ", macAddress='" + macAddress + '\'' +
                ", updatedAt=" + updatedAt +
                ", location=" + location +
                '}';
    }
}
