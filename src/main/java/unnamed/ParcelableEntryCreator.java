package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.location.ParcelableEntry;

/**
 * Parcelable creator that rebuilds a ParcelableEntry through its Parcel constructor.
 */
public final class ParcelableEntryCreator implements Parcelable.Creator<ParcelableEntry> {
    @Override
    public ParcelableEntry[] newArray(final int size) {
        return new ParcelableEntry[size];
    }

    @Override
    public ParcelableEntry createFromParcel(final Parcel source) {
        return new ParcelableEntry(source);
    }
}
