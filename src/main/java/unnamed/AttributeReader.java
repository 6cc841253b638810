package unnamed;

import android.content.res.TypedArray;

/** Reads layout attributes. */
public final class AttributeReader {
    /** The resource id at index, else its int value, else def. */
    public static int lookupId(TypedArray array, int index, int def) {
        int id = array.getResourceId(index, def);
        if (id == -1) {
            id = array.getInt(index, -1);
        }
        return id;
    }
}
