package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** Buffer helpers; bufferRef keeps a reusable temporary byte array. */
public final class BufferUtil {
    public static final AtomicReference bufferRef = new AtomicReference();
}
