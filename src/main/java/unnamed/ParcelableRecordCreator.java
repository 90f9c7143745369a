package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvofen.location.ParcelableRecord;

/**
 * Creator that rebuilds a ParcelableRecord from a Parcel and sizes arrays for it.
 */
public final class ParcelableRecordCreator implements Parcelable.Creator<ParcelableRecord> {
    @Override
    public ParcelableRecord[] newArray(final int size) {
        return new ParcelableRecord[size];
    }

    @Override
    public ParcelableRecord createFromParcel(final Parcel source) {
        return new ParcelableRecord(source);
    }
}
