/*
 * Parcelable creator that delegates reading to ParcelImpl's own CREATOR and allocates ParcelImpl
 * arrays for newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      return ParcelImpl.CREATOR.createFromParcel(parcel);
   }

   public final Object[] newArray(int size) {
      return new ParcelImpl[size];
   }
}
