/*
 * Holds a badge's saved settings and writes them to a parcel in a fixed order, starting with the
 * style resource id. Plain ints always carry a value. Boxed fields and the locale go through
 * writeSerializable, which writes a null and reads it back as null, so unset values survive the
 * round trip. SavedStateCreator must read in exactly this order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/** A badge's saved state; SavedStateCreator reads it back in the order writeToParcel writes it. */
public final class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    public int styleResId;
    /**
     * Boxed, so null stands apart from any real color value.
     */
    public Integer backgroundColor;
    public Integer textColor;
    public Integer borderColor;
    public Integer shadowColor;
    public Integer iconColor;
    public Integer tintColor;
    public Integer strokeColor;
    public int alpha;
    public String text;
    public int horizontalOffset;
    public int verticalOffset;
    public int maxCount;
    public String fontFamily;
    public String contentDescription;
    public int gravity;
    public Integer width;
    public Integer topPadding;
    public Integer bottomPadding;
    public Integer leftPadding;
    public Integer rightPadding;
    public Integer marginStart;
    public Integer marginEnd;
    public Integer cornerRadius;
    public Integer elevation;
    public Integer lineSpacing;
    public Boolean visible;
    /**
     * Locale is Serializable, so it uses the same writeSerializable path as the boxed fields.
     */
    public Locale locale;
    public Boolean enabled;

    /**
     * Only the style id is set here; every other field keeps its Java default of 0 or null.
     */
    public SavedState(int styleResId) {
        this.styleResId = styleResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: a new field has to be written here and read at the same
        // position in SavedStateCreator.
        dest.writeInt(this.styleResId);
        dest.writeSerializable(this.backgroundColor);
        dest.writeSerializable(this.textColor);
        dest.writeSerializable(this.borderColor);
        dest.writeSerializable(this.shadowColor);
        dest.writeSerializable(this.iconColor);
        dest.writeSerializable(this.tintColor);
        dest.writeSerializable(this.strokeColor);
        dest.writeInt(this.alpha);
        dest.writeString(this.text);
        dest.writeInt(this.horizontalOffset);
        dest.writeInt(this.verticalOffset);
        dest.writeInt(this.maxCount);
        dest.writeString(this.fontFamily);
        dest.writeString(this.contentDescription);
        dest.writeInt(this.gravity);
        dest.writeSerializable(this.width);
        dest.writeSerializable(this.topPadding);
        dest.writeSerializable(this.bottomPadding);
        dest.writeSerializable(this.leftPadding);
        dest.writeSerializable(this.rightPadding);
        dest.writeSerializable(this.marginStart);
        dest.writeSerializable(this.marginEnd);
        dest.writeSerializable(this.cornerRadius);
        dest.writeSerializable(this.elevation);
        dest.writeSerializable(this.lineSpacing);
        dest.writeSerializable(this.visible);
        dest.writeSerializable(this.locale);
        dest.writeSerializable(this.enabled);
    }
}
