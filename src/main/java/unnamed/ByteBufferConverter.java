/*
 * Turns raw bytes into a ByteBuffer by wrapping the array, so the buffer shares the given bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferConverter implements ByteConverter {
    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public Object convert(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }
}
