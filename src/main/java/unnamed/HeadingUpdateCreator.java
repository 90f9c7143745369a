package unnamed;

import com.dorvofen.location.HeadingUpdate;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a HeadingUpdate through its Parcel constructor.
 */
public final class HeadingUpdateCreator implements Parcelable.Creator<HeadingUpdate> {
    /**
     * Returns an array of the requested size with every element null.
     */
    @Override
    public HeadingUpdate[] newArray(final int size) {
        return new HeadingUpdate[size];
    }

    @Override
    public HeadingUpdate createFromParcel(final Parcel source) {
        // Each call builds a new object from the parcel's current read position.
        return new HeadingUpdate(source);
    }
}
