package unnamed;

/** Base of tables read from a ByteBuffer at relative offsets. */
public abstract class BufferTable {
}
