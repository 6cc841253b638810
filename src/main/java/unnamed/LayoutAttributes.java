/*
 * Reads one element's attributes from the ConstraintSet styleable into plain public fields.
 * attrIndexMap translates each styleable index into a case code. readAttributes walks only the
 * attributes present in the XML, switches on that code and stores each value with the TypedArray
 * getter for its kind. Fields start at Java defaults and change only when their attribute appears.
 * The class has no other methods, so callers read the fields directly after readAttributes
 * returns.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import pelbedex.gnanesh.auraofgnanesh.R;

public final class LayoutAttributes {
    /**
     * Maps a styleable index (key) to the case code that readAttributes switches on. It is static
     * and filled once, so every instance shares it. Keys missing from it read back as 0.
     */
    public static final SparseIntArray attrIndexMap = new SparseIntArray();

    /**
     * Every field is overwritten only when its attribute appears. Most reads pass the field's
     * current value as the fallback, so a second readAttributes call layers its attributes over
     * the first call's values.
     */
    public float alphaAttr;
    public int bottomMarginAttr;
    public int endMarginAttr;
    public int gravityAttr;
    public int heightAttr;
    public int idAttr;
    /**
     * layoutWidth and layoutHeight use getLayoutDimension, so they can hold MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) as well as pixel sizes.
     */
    public int layoutHeight;
    public int layoutWidth;
    public int leftMarginAttr;
    /**
     * leftPadding, rightPadding, offsetValue and endMarginAttr use getDimensionPixelOffset, which
     * truncates. Most other sizes use getDimensionPixelSize, which rounds and turns any non-zero
     * value into at least one pixel: a 0.4 px value gives 0 by offset and 1 by size.
     */
    public int leftPadding;
    public int marginStartAttr;
    public int maxHeightAttr;
    public int maxWidthAttr;
    public int minHeightAttr;
    public int minWidthAttr;
    public boolean enabled;
    public int offsetValue;
    public int orientationAttr;
    public int paddingAttr;
    public int paddingBottomAttr;
    public int paddingEndAttr;
    public int paddingEndOffsetAttr;
    public int paddingStartAttr;
    public int paddingTopAttr;
    public int rightMarginAttr;
    public int rightPadding;
    public float scaleAttr;
    public int sizeValue;
    /**
     * All the fields named as colors, and also typeValue, are filled through
     * AttributeReader.lookupId rather than by a color getter.
     */
    public int sixthColor;
    public int seventhColor;
    public int textColor;
    public int hintColor;
    public int strokeColor;
    public int iconColor;
    public int firstColor;
    public int secondColor;
    public int thirdColor;
    public int fourthColor;
    public int fifthColor;
    public int startMarginAttr;
    public int tintColor;
    public int topMarginAttr;
    public int typeValue;
    public int visibilityAttr;
    public int widthAttr;
    /**
     * weight, elevation, radius, scaleAttr, alphaAttr and ratioValue come from getFloat with the
     * current value as fallback.
     */
    public float weight;
    public float elevation;
    public float radius;
    /**
     * The string fields are replaced outright by getString, with no fallback to an earlier value.
     */
    public String nameValue;
    public float rotationAttr;
    public float pivotAttr;
    public int targetWidthAttr;
    public int targetHeightAttr;
    public int[] idArray;
    public String stringAttrA;
    public String stringAttrB;
    public boolean booleanAttrA;
    public boolean booleanAttrB;
    public boolean booleanAttrC;
    public float ratioValue;
    public int backgroundColor;

    static {
        attrIndexMap.append(0x26, 0x18);
        attrIndexMap.append(0x27, 0x19);
        attrIndexMap.append(0x29, 0x1c);
        attrIndexMap.append(0x2a, 0x1d);
        attrIndexMap.append(0x2f, 0x23);
        attrIndexMap.append(0x2e, 0x22);
        attrIndexMap.append(0x14, 0x4);
        attrIndexMap.append(0x13, 0x3);
        attrIndexMap.append(0x11, 0x1);
        attrIndexMap.append(0x37, 0x6);
        attrIndexMap.append(0x38, 0x7);
        attrIndexMap.append(0x1b, 0x11);
        attrIndexMap.append(0x1c, 0x12);
        attrIndexMap.append(0x1d, 0x13);
        attrIndexMap.append(0x0, 0x1a);
        attrIndexMap.append(0x2b, 0x1f);
        attrIndexMap.append(0x2c, 0x20);
        attrIndexMap.append(0x1a, 0xa);
        attrIndexMap.append(0x19, 0x9);
        attrIndexMap.append(0x3b, 0xd);
        attrIndexMap.append(0x3e, 0x10);
        attrIndexMap.append(0x3c, 0xe);
        attrIndexMap.append(0x39, 0xb);
        attrIndexMap.append(0x3d, 0xf);
        attrIndexMap.append(0x3a, 0xc);
        attrIndexMap.append(0x32, 0x26);
        attrIndexMap.append(0x24, 0x25);
        attrIndexMap.append(0x23, 0x27);
        attrIndexMap.append(0x31, 0x28);
        attrIndexMap.append(0x22, 0x14);
        attrIndexMap.append(0x30, 0x24);
        attrIndexMap.append(0x18, 0x5);
        attrIndexMap.append(0x25, 0x4c);
        attrIndexMap.append(0x2d, 0x4c);
        attrIndexMap.append(0x28, 0x4c);
        attrIndexMap.append(0x12, 0x4c);
        attrIndexMap.append(0x10, 0x4c);
        attrIndexMap.append(0x3, 0x17);
        attrIndexMap.append(0x5, 0x1b);
        attrIndexMap.append(0x7, 0x1e);
        attrIndexMap.append(0x8, 0x8);
        attrIndexMap.append(0x4, 0x21);
        attrIndexMap.append(0x6, 0x2);
        attrIndexMap.append(0x1, 0x16);
        attrIndexMap.append(0x2, 0x15);
        attrIndexMap.append(0x15, 0x3d);
        attrIndexMap.append(0x17, 0x3e);
        attrIndexMap.append(0x16, 0x3f);
        attrIndexMap.append(0x36, 0x45);
        attrIndexMap.append(0x21, 0x46);
        attrIndexMap.append(0xc, 0x47);
        attrIndexMap.append(0xa, 0x48);
        attrIndexMap.append(0xb, 0x49);
        attrIndexMap.append(0xd, 0x4a);
        attrIndexMap.append(0x9, 0x4b);
    }

    public final void readAttributes(Context context, AttributeSet set) {
        // The returned indices are positions in R.styleable.ConstraintSet, which are the keys that
        // attrIndexMap expects.
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.ConstraintSet);
        // Counts only the attributes actually set, so fields whose attributes are absent keep
        // their values.
        int count = array.getIndexCount();

        for (int index = 0; index < count; ++index) {
            int attributeIndex = array.getIndex(index);

            // An index missing from the map gives 0. No switch has case 0, so it falls through
            // every default to the innermost one and nothing is stored. For example, index 0xe is
            // not a key.
            int mapped = attrIndexMap.get(attributeIndex);
            switch (mapped) {
                case 0x1:
                    // Trace: styleable index 0x11 maps to code 0x1, so thirdColor gets the
                    // lookupId result, with its old value as fallback.
                    this.thirdColor = AttributeReader.lookupId(array, attributeIndex, this.thirdColor);
                    break;
                case 0x2:
                    this.minWidthAttr = array.getDimensionPixelSize(attributeIndex, this.minWidthAttr);
                    break;
                case 0x3:
                    this.secondColor = AttributeReader.lookupId(array, attributeIndex, this.secondColor);
                    break;
                case 0x4:
                    this.firstColor = AttributeReader.lookupId(array, attributeIndex, this.firstColor);
                    break;
                case 0x5:
                    this.nameValue = array.getString(attributeIndex);
                    break;
                case 0x6:
                    this.offsetValue = array.getDimensionPixelOffset(attributeIndex, this.offsetValue);
                    break;
                case 0x7:
                    this.endMarginAttr = array.getDimensionPixelOffset(attributeIndex, this.endMarginAttr);
                    break;
                case 0x8:
                    this.maxHeightAttr = array.getDimensionPixelSize(attributeIndex, this.maxHeightAttr);
                    break;
                case 0x9:
                    this.seventhColor = AttributeReader.lookupId(array, attributeIndex, this.seventhColor);
                    break;
                case 0xa:
                    this.sixthColor = AttributeReader.lookupId(array, attributeIndex, this.sixthColor);
                    break;
                case 0xb:
                    this.bottomMarginAttr = array.getDimensionPixelSize(attributeIndex, this.bottomMarginAttr);
                    break;
                case 0xc:
                    this.paddingAttr = array.getDimensionPixelSize(attributeIndex, this.paddingAttr);
                    break;
                case 0xd:
                    this.leftMarginAttr = array.getDimensionPixelSize(attributeIndex, this.leftMarginAttr);
                    break;
                case 0xe:
                    this.rightMarginAttr = array.getDimensionPixelSize(attributeIndex, this.rightMarginAttr);
                    break;
                case 0xf:
                    this.paddingEndAttr = array.getDimensionPixelSize(attributeIndex, this.paddingEndAttr);
                    break;
                case 0x10:
                    this.topMarginAttr = array.getDimensionPixelSize(attributeIndex, this.topMarginAttr);
                    break;
                case 0x11:
                    this.leftPadding = array.getDimensionPixelOffset(attributeIndex, this.leftPadding);
                    break;
                case 0x12:
                    this.rightPadding = array.getDimensionPixelOffset(attributeIndex, this.rightPadding);
                    break;
                case 0x13:
                    // weight and elevation share the float path, as do radius, scaleAttr and
                    // alphaAttr below.
                    this.weight = array.getFloat(attributeIndex, this.weight);
                    break;
                case 0x14:
                    this.elevation = array.getFloat(attributeIndex, this.elevation);
                    break;
                case 0x15:
                    // For 0x15 and 0x16, getLayoutDimension accepts the layout keywords as well as
                    // dimensions.
                    this.layoutWidth = array.getLayoutDimension(attributeIndex, this.layoutWidth);
                    break;
                case 0x16:
                    this.layoutHeight = array.getLayoutDimension(attributeIndex, this.layoutHeight);
                    break;
                case 0x17:
                    this.heightAttr = array.getDimensionPixelSize(attributeIndex, this.heightAttr);
                    break;
                case 0x18:
                    this.tintColor = AttributeReader.lookupId(array, attributeIndex, this.tintColor);
                    break;
                case 0x19:
                    this.backgroundColor = AttributeReader.lookupId(array, attributeIndex, this.backgroundColor);
                    break;
                case 0x1a:
                    // gravityAttr, orientationAttr, visibilityAttr and idAttr are read as raw
                    // ints, not as dimensions.
                    this.gravityAttr = array.getInt(attributeIndex, this.gravityAttr);
                    break;
                case 0x1b:
                    this.widthAttr = array.getDimensionPixelSize(attributeIndex, this.widthAttr);
                    break;
                case 0x1c:
                    this.textColor = AttributeReader.lookupId(array, attributeIndex, this.textColor);
                    break;
                case 0x1d:
                    this.hintColor = AttributeReader.lookupId(array, attributeIndex, this.hintColor);
                    break;
                case 0x1e:
                    this.minHeightAttr = array.getDimensionPixelSize(attributeIndex, this.minHeightAttr);
                    break;
                case 0x1f:
                    this.fourthColor = AttributeReader.lookupId(array, attributeIndex, this.fourthColor);
                    break;
                case 0x20:
                    this.fifthColor = AttributeReader.lookupId(array, attributeIndex, this.fifthColor);
                    break;
                case 0x21:
                    this.maxWidthAttr = array.getDimensionPixelSize(attributeIndex, this.maxWidthAttr);
                    break;
                case 0x22:
                    this.iconColor = AttributeReader.lookupId(array, attributeIndex, this.iconColor);
                    break;
                case 0x23:
                    this.strokeColor = AttributeReader.lookupId(array, attributeIndex, this.strokeColor);
                    break;
                case 0x24:
                    this.radius = array.getFloat(attributeIndex, this.radius);
                    break;
                case 0x25:
                    this.scaleAttr = array.getFloat(attributeIndex, this.scaleAttr);
                    break;
                case 0x26:
                    this.alphaAttr = array.getFloat(attributeIndex, this.alphaAttr);
                    break;
                case 0x27:
                    this.orientationAttr = array.getInt(attributeIndex, this.orientationAttr);
                    break;
                case 0x28:
                    this.visibilityAttr = array.getInt(attributeIndex, this.visibilityAttr);
                    break;
                // Codes outside the top-level cases are tried against three more switches in turn.
                // Each inner break leaves only its own switch, and the break after it ends the
                // handling of this index.
                default:
                    switch (mapped) {
                        case 0x36:
                            // startMarginAttr and marginStartAttr are read with getInt, not as
                            // dimensions, despite their names.
                            this.startMarginAttr = array.getInt(attributeIndex, this.startMarginAttr);
                            break;
                        case 0x37:
                            this.marginStartAttr = array.getInt(attributeIndex, this.marginStartAttr);
                            break;
                        case 0x38:
                            this.paddingStartAttr = array.getDimensionPixelSize(attributeIndex, this.paddingStartAttr);
                            break;
                        case 0x39:
                            this.paddingTopAttr = array.getDimensionPixelSize(attributeIndex, this.paddingTopAttr);
                            break;
                        case 0x3a:
                            this.paddingBottomAttr = array.getDimensionPixelSize(attributeIndex, this.paddingBottomAttr);
                            break;
                        case 0x3b:
                            this.paddingEndOffsetAttr = array.getDimensionPixelSize(attributeIndex, this.paddingEndOffsetAttr);
                            break;
                        default:
                            switch (mapped) {
                                case 0x3d:
                                    this.typeValue = AttributeReader.lookupId(array, attributeIndex, this.typeValue);
                                    break;
                                case 0x3e:
                                    this.sizeValue = array.getDimensionPixelSize(attributeIndex, this.sizeValue);
                                    break;
                                case 0x3f:
                                    this.ratioValue = array.getFloat(attributeIndex, this.ratioValue);
                                    break;
                                default:
                                    switch (mapped) {
                                        case 0x45:
                                            // rotationAttr and pivotAttr fall back to 1.0f, not to
                                            // their current values, unlike the other float reads.
                                            this.rotationAttr = array.getFloat(attributeIndex, 1.0f);
                                            break;
                                        case 0x46:
                                            this.pivotAttr = array.getFloat(attributeIndex, 1.0f);
                                            break;
                                        // Code 0x47 (from key 0xc) is accepted but stores nothing.
                                        case 0x47:
                                            break;
                                        case 0x48:
                                            this.idAttr = array.getInt(attributeIndex, this.idAttr);
                                            break;
                                        case 0x49:
                                            this.targetWidthAttr = array.getDimensionPixelSize(attributeIndex, this.targetWidthAttr);
                                            break;
                                        case 0x4a:
                                            this.stringAttrA = array.getString(attributeIndex);
                                            break;
                                        case 0x4b:
                                            this.booleanAttrC = array.getBoolean(attributeIndex, this.booleanAttrC);
                                            break;
                                        case 0x4c:
                                            // Both calls' results are thrown away, so the keys
                                            // mapped to 0x4c leave every field unchanged. The
                                            // default branch below behaves the same way.
                                            Integer.toHexString(attributeIndex);
                                            attrIndexMap.get(attributeIndex);
                                            break;
                                        case 0x4d:
                                            this.stringAttrB = array.getString(attributeIndex);
                                            break;
                                        default:
                                            Integer.toHexString(attributeIndex);
                                            attrIndexMap.get(attributeIndex);
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                // 0x50 and 0x51 sit beside the outer default, so they are matched before the
                // nested switches are reached.
                case 0x50:
                    this.booleanAttrA = array.getBoolean(attributeIndex, this.booleanAttrA);
                    break;
                case 0x51:
                    this.booleanAttrB = array.getBoolean(attributeIndex, this.booleanAttrB);
                    break;
            }
        }
        // Recycled only after the loop has finished. array must not be used after this call.
        array.recycle();
    }
}
