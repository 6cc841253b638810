/*
 * Flattens several lists, an array of ParcelState, a count and a title into a Parcel; CREATOR
 * supplies the matching ParcelableStateDataCreator for reading it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableStateData implements Parcelable {
    public final static Parcelable.Creator<ParcelableStateData> CREATOR;
    public ArrayList items;
    public ArrayList tags;
    public ArrayList groupsA;
    public ArrayList groupsB;
    public ArrayList groupsC;
    public ParcelState[] icons;
    public int count;
    public String title;

    static {
        CREATOR = new ParcelableStateDataCreator();
    }

    @Override
    public final int describeContents() {
        // Zero means no file descriptors are flagged in the contents.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The sequence below is the wire format, so the creator must read the same types in the
        // same order. Moving a single write breaks every field read after it.
        parcel.writeTypedList(this.items);
        parcel.writeStringList(this.tags);
        parcel.writeTypedArray(this.icons, flags);
        parcel.writeInt(this.count);
        parcel.writeString(this.title);
        parcel.writeStringList(this.groupsA);
        parcel.writeTypedList(this.groupsB);
        parcel.writeTypedList(this.groupsC);
    }
}
