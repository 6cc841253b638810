/*
 * Rebuilds a ParcelableStateData from a parcel by reading its eight fields in turn: typed lists
 * and an array through their element creators, string lists, one int and one string.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads ParcelableStateData in the order its writeToParcel writes it. */
public final class ParcelableStateDataCreator implements Parcelable.Creator<ParcelableStateData> {
    @Override
    public ParcelableStateData createFromParcel(Parcel parcel) {
        ParcelableStateData data = new ParcelableStateData();
        // A parcel carries no field names, so this order must match ParcelableStateData's write
        // order exactly; one swapped read shifts every later value.
        data.items = parcel.createTypedArrayList(ParcelState.CREATOR);
        data.tags = parcel.createStringArrayList();
        data.icons = (ParcelState[]) parcel.createTypedArray(ParcelState.CREATOR);
        data.count = parcel.readInt();
        data.title = parcel.readString();
        data.groupsA = parcel.createStringArrayList();
        data.groupsB = parcel.createTypedArrayList(Bundle.CREATOR);
        data.groupsC = parcel.createTypedArrayList(ParcelableState.CREATOR);
        return data;
    }

    @Override
    public ParcelableStateData[] newArray(int size) {
        // Gives the platform an empty array of the right type for reading arrays of this class.
        return new ParcelableStateData[size];
    }
}
