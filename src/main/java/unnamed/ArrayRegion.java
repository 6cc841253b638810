package unnamed;

/** A region of a byte array: its data, start offset and limit. */
public final class ArrayRegion {
    public final Object data;
    public final int offset;
    public final int limit;

    public ArrayRegion(byte[] data, int offset, int limit) {
        this.data = data;
        this.offset = offset;
        this.limit = limit;
    }
}
