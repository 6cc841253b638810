/*
 * Rebuilds a SavedState from a Parcel by reading its fields one after another in a fixed order.
 * That order must match the order the writing side used exactly, because moving one read shifts
 * every later value onto the wrong field. Boxed values such as colors, paddings and the locale are
 * read with readSerializable and cast, so a null that was written comes back as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class SavedStateCreator implements Parcelable.Creator<SavedState> {
	@SuppressWarnings("ConstantConditions")
	@Override
	public SavedState createFromParcel(Parcel in) {
		// Each default set here is overwritten by a later parcel read, so the parcel alone decides
		// the final values.
		SavedState state = new SavedState(0);
		state.alpha = 255;
		state.horizontalOffset = -2;
		state.verticalOffset = -2;
		state.maxCount = -2;
		state.visible = true;
		state.styleResId = in.readInt();
		// The seven color values are read in the same sequence in which they were written.
		state.backgroundColor = (Integer) in.readSerializable();
		state.textColor = (Integer) in.readSerializable();
		state.borderColor = (Integer) in.readSerializable();
		state.shadowColor = (Integer) in.readSerializable();
		state.iconColor = (Integer) in.readSerializable();
		state.tintColor = (Integer) in.readSerializable();
		state.strokeColor = (Integer) in.readSerializable();
		state.alpha = in.readInt();
		state.text = in.readString();
		state.horizontalOffset = in.readInt();
		state.verticalOffset = in.readInt();
		state.maxCount = in.readInt();
		state.fontFamily = in.readString();
		state.contentDescription = in.readString();
		state.gravity = in.readInt();
		state.width = (Integer) in.readSerializable();
		state.topPadding = (Integer) in.readSerializable();
		state.bottomPadding = (Integer) in.readSerializable();
		state.leftPadding = (Integer) in.readSerializable();
		state.rightPadding = (Integer) in.readSerializable();
		state.marginStart = (Integer) in.readSerializable();
		state.marginEnd = (Integer) in.readSerializable();
		state.cornerRadius = (Integer) in.readSerializable();
		state.elevation = (Integer) in.readSerializable();
		state.lineSpacing = (Integer) in.readSerializable();
		state.visible = (Boolean) in.readSerializable();
		state.locale = (Locale) in.readSerializable();
		state.enabled = (Boolean) in.readSerializable();
		return state;
	}

	@Override
	public SavedState[] newArray(int size) {
		// Parcelable.Creator requires this method; the new array's entries start out as null.
		return new SavedState[size];
	}
}
