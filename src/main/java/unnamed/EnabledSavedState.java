/*
 * Saved view state holding one enabled flag. The flag is written as an int after the superclass
 * data, and the parcel constructor reads it back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View.BaseSavedState;

public final class EnabledSavedState extends BaseSavedState {
    public boolean enabled;

    public EnabledSavedState(Parcelable superState) {
        super(superState);
    }

    public EnabledSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        if (loader == null) {
            loader = EnabledSavedState.class.getClassLoader();
        }
        // Any stored value other than 1 reads back as false.
        this.enabled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.enabled ? 1 : 0);
    }

    public static final Parcelable.Creator<EnabledSavedState> CREATOR = new EnabledSavedStateCreator();
}
