package unnamed;

import com.dorvofen.location.GeometryParcel;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds a GeometryParcel from a Parcel and sizes arrays for it.
 */
public final class GeometryParcelCreator implements Parcelable.Creator<GeometryParcel> {
    @Override
    public GeometryParcel[] newArray(final int size) {
        // Returns an array of nulls; the framework fills it through createFromParcel.
        return new GeometryParcel[size];
    }

    @Override
    public GeometryParcel createFromParcel(final Parcel source) {
        return new GeometryParcel(source);
    }
}
