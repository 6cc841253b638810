/*
 * Maps long keys to objects using two parallel arrays kept sorted by key, so lookups are binary
 * searches over the first count slots. Deletion only swaps the value for the DELETED sentinel and
 * sets needsGc, and gc later squeezes those slots out. Every index-based call (size, keyAt,
 * valueAt) compacts first, so indices address live entries from 0 to size() - 1. put compacts only
 * when the arrays are full.
 */
package unnamed;

public final class SparseObjectArray implements Cloneable
{
    /**
     * A unique sentinel compared by identity, so no value a caller stores can be mistaken for a
     * deleted slot.
     */
    public final static Object DELETED;
    public boolean needsGc;
    public long[] keys;
    public Object[] values;
    public int count;

    static {
        DELETED = new Object();
    }

    public SparseObjectArray() {
        this.needsGc = false;
        // Rounds the initial 80 bytes (10 entries) up to an allocation-friendly size.
        int shift = 4;
        int size;
        while (true) {
            size = 80;
            if (shift >= 32) {
                break;
            }
            size = (1 << shift) - 12;
            if (80 <= size) {
                break;
            }
            ++shift;
        }
        // The loop stops at shift 7, where 128 - 12 = 116 first reaches 80, giving 116 / 8 = 14
        // slots in each array.
        final int capacity = size / 8;
        this.keys = new long[capacity];
        this.values = new Object[capacity];
    }

    public final void clear() {
        // Only values are nulled, to drop references. Stale keys past count are ignored because
        // every search is bounded by count.
        final int count = this.count;
        final Object[] values = this.values;
        for (int i = 0; i < count; ++i) {
            values[i] = null;
        }
        this.count = 0;
        this.needsGc = false;
    }

    public final void gc() {
        final int count = this.count;
        final long[] keys = this.keys;
        final Object[] values = this.values;
        int i = 0;
        int kept = 0;
        // Slides live entries left over the deleted ones, keeping key order. For keys 1, 2, 3 with
        // 2 deleted, the result is keys 1, 3 and count 2.
        while (i < count) {
            final Object o = values[i];
            if (o != SparseObjectArray.DELETED) {
                if (i != kept) {
                    keys[kept] = keys[i];
                    values[kept] = o;
                    // Clearing the vacated slot stops the array from holding a second reference to
                    // the moved value.
                    values[i] = null;
                }
                ++kept;
            }
            ++i;
        }
        this.needsGc = false;
        this.count = kept;
    }

    public final Object get(final long key, final Long fallback) {
        final int index = Assertions.binarySearch(this.keys, this.count, key);
        if (index >= 0) {
            final Object o = this.values[index];
            if (o != SparseObjectArray.DELETED) {
                return o;
            }
        }
        // An absent key and a deleted key both yield the fallback.
        return fallback;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            final SparseObjectArray copy = (SparseObjectArray)super.clone();
            // Copying both arrays lets the clone change independently, while the stored values
            // themselves stay shared.
            copy.keys = this.keys.clone();
            copy.values = this.values.clone();
            return copy;
        }
        catch (CloneNotSupportedException cause) {
            // The class implements Cloneable, so super.clone cannot throw here; the exception is
            // wrapped in an AssertionError only to satisfy the compiler.
            throw new AssertionError(cause);
        }
    }

    public final long keyAt(final int index) {
        if (this.needsGc) {
            this.gc();
        }
        return this.keys[index];
    }

    public final void put(final long key, final Object value) {
        int index = Assertions.binarySearch(this.keys, this.count, key);
        // A negative result is treated as the complement of the insertion point.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        final int insertAt = ~index;
        int position = insertAt;
        if (insertAt < this.count) {
            // Reusing a deleted slot at the insertion point keeps the keys sorted, because that
            // slot already lies between the right neighbours.
            if (this.values[insertAt] == SparseObjectArray.DELETED) {
                this.keys[insertAt] = key;
                this.values[insertAt] = value;
                return;
            }
            position = insertAt;
        }
        // Compaction shifts entries, so the insertion point is searched again afterwards.
        if (this.needsGc && this.count >= this.keys.length) {
            this.gc();
            index = ~Assertions.binarySearch(this.keys, this.count, key);
            position = index;
        }
        if (this.count >= this.keys.length) {
            // Growth picks the smallest (1 << i) - 12 that fits one more entry. With 14 entries
            // the need is 120 bytes; 116 is too small, so 244 is used, giving 30 slots.
            int size = (this.count + 1) * 8;
            for (int i = 4; i < 32; ++i) {
                final int candidate = (1 << i) - 12;
                if (size <= candidate) {
                    size = candidate;
                    break;
                }
            }
            final int capacity = size / 8;
            final long[] keys = new long[capacity];
            final Object[] values = new Object[capacity];
            final long[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, keys, 0, oldKeys.length);
            final Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, values, 0, oldValues.length);
            this.keys = keys;
            this.values = values;
        }
        // Shifts the tail right by one to open a gap at position; appending at the end moves
        // nothing.
        final int moved = this.count - position;
        if (moved != 0) {
            final long[] keys = this.keys;
            System.arraycopy(keys, position, keys, position + 1, moved);
            final Object[] values = this.values;
            System.arraycopy(values, position, values, position + 1, this.count - position);
        }
        this.keys[position] = key;
        this.values[position] = value;
        ++this.count;
    }

    public final void delete(final long key) {
        final int index = Assertions.binarySearch(this.keys, this.count, key);
        // Deleting a missing or already deleted key changes nothing and does not request
        // compaction.
        if (index >= 0 && this.values[index] != SparseObjectArray.DELETED) {
            this.values[index] = SparseObjectArray.DELETED;
            this.needsGc = true;
        }
    }

    public final int size() {
        if (this.needsGc) {
            this.gc();
        }
        return this.count;
    }

    public final Object valueAt(final int index) {
        if (this.needsGc) {
            this.gc();
        }
        return this.values[index];
    }

    @Override
    public final String toString() {
        // size() compacts before the loop, so count and the indices below refer to live entries
        // only.
        if (this.size() <= 0) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int i = 0; i < this.count; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.keyAt(i));
            sb.append('=');
            final Object value = this.valueAt(i);
            // A map that contains itself is printed as a label instead of recursing without end.
            if (value != this) {
                sb.append(value);
            }
            else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
