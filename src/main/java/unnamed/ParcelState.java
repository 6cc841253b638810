/*
 * Parcels a saved state as a single bundle, with the parcel constructor reading back exactly the
 * one bundle that writeToParcel writes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A saved state kept as one bundle; ParcelCreator rebuilds it. */
public final class ParcelState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public Bundle state;

    public ParcelState(Parcel parcel) {
        // The class's own loader is handed to readBundle so that Parcelable classes stored inside
        // the bundle can be rebuilt.
        this.state = parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.state);
    }
}
