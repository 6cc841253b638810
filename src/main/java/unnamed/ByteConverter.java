package unnamed;

/** Turns bytes into a value of one type. */
public interface ByteConverter {
    Class getDataClass();

    Object convert(byte[] bytes);
}
