package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.location.ParcelableLocation;

/**
 * Rebuilds ParcelableLocation objects from a Parcel. newArray returns an array of the given size
 * filled with nulls.
 */
public final class LocationParcelCreator implements Parcelable.Creator<ParcelableLocation> {
    @Override
    public final ParcelableLocation[] newArray(int size) {
        return new ParcelableLocation[size];
    }

    @Override
    public final ParcelableLocation createFromParcel(Parcel parcel) {
        return new ParcelableLocation(parcel);
    }
}
