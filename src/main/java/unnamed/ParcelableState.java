package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A name and an int value; ParcelableStateCreator reads them back in this order. */
public final class ParcelableState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableStateCreator();
    public String name;
    public int value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.value);
    }
}
