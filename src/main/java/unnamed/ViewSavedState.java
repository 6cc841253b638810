package unnamed;

import android.os.Parcel;
import androidx.customview.view.AbsSavedState;

/** A view's saved state holding only its superclass state; ViewSavedStateCreator rebuilds it. */
public class ViewSavedState extends AbsSavedState {
    public ViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
