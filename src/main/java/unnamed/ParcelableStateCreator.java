/*
 * Rebuilds a ParcelableState from a Parcel by reading the string name and then the int value, so
 * the writer must use the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        ParcelableState state = new ParcelableState();
        state.name = source.readString();
        state.value = source.readInt();
        return state;
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableState[size];
    }
}
