package unnamed;

import com.dorvofen.location.MotionTypePass;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds MotionTypePass objects from a Parcel. newArray returns an array of the given size
 * filled with nulls.
 */
public final class MotionTypePassCreator implements Parcelable.Creator<MotionTypePass> {
    /**
     * The size is used as given. A negative size throws NegativeArraySizeException.
     */
    @Override
    public final MotionTypePass[] newArray(int size) {
        return new MotionTypePass[size];
    }

    @Override
    public final MotionTypePass createFromParcel(Parcel parcel) {
        // Builds a new object from the parcel's current read position.
        return new MotionTypePass(parcel);
    }
}
