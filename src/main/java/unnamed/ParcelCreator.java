/*
 * Rebuilds ParcelState objects from a Parcel and creates typed ParcelState arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return new ParcelState(parcel);
    }

    @Override
    public Object[] newArray(final int n) {
        return new ParcelState[n];
    }
}
