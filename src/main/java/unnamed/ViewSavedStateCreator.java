/*
 * Recreates ViewSavedState from a Parcel. The plain createFromParcel passes a null class loader,
 * and the ClassLoaderCreator variant forwards the caller's loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ViewSavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return new ViewSavedState(parcel, null);
    }

    @Override
    public Object createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        return new ViewSavedState(parcel, classLoader);
    }

    @Override
    public Object[] newArray(final int size) {
        return new ViewSavedState[size];
    }
}
