/*
 * Rebuilds an IntentSenderRecord from a Parcel and creates typed arrays of it for the Parcelable
 * machinery.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        Assertions.checkParameterNotNull("inParcel", parcel);
        final Parcelable parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
        Assertions.checkNotNull(parcelable);
        // Java evaluates these arguments left to right, so the Intent is read before the two ints.
        // The writer must have written the sender, the Intent and the ints in exactly this order.
        return new IntentSenderRecord((IntentSender)parcelable, (Intent)parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
    }

    @Override
    public Object[] newArray(final int size) {
        return new IntentSenderRecord[size];
    }
}
