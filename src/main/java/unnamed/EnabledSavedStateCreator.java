/*
 * Rebuilds EnabledSavedState objects from parcels for the platform's Parcelable machinery; both
 * read paths use the same two-argument constructor and differ only in the class loader passed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Creates EnabledSavedState from a parcel. */
public final class EnabledSavedStateCreator implements Parcelable.ClassLoaderCreator<EnabledSavedState> {
    @Override
    public EnabledSavedState createFromParcel(Parcel in) {
        // Without a loader argument, null is handed on as the loader.
        return new EnabledSavedState(in, null);
    }

    @Override
    public EnabledSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new EnabledSavedState(in, loader);
    }

    @Override
    public EnabledSavedState[] newArray(int size) {
        return new EnabledSavedState[size];
    }
}
