package unnamed;

/** Turns bytes into a value of one type. */
public interface ByteConverter {
    Class getType();

    Object convert(byte[] bytes);
}
