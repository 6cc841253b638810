package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serving several roles chosen by mode: 10 an icon pack (id, the preview drawables'
 * infix; name; overlay package suffix; whether it is applied), 11 a reader over a ByteBuffer with
 * the header parsers and array pool that decode it. ReferenceCleaner drains its queue of
 * collected references and hands each to release.
 */
public final class MultiModeHolder {
    public final int mode;
    public String id;
    public String name;
    public String overlaySuffix;
    public boolean applied;
    public ByteBuffer buffer;
    public List parsers;
    public ArrayPool arrayPool;
    public Object queue;
    public final Map active = new HashMap();

    public MultiModeHolder(String id, String name, String overlaySuffix, int mode) {
        this.mode = mode;
        this.id = id;
        this.name = name;
        this.overlaySuffix = overlaySuffix;
    }

    public MultiModeHolder(ByteBuffer buffer, List parsers, ArrayPool arrayPool, int mode) {
        this.mode = mode;
        this.buffer = buffer;
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    /** Drops a collected reference from the active ones. */
    public void release(TrackedReference reference) {
        synchronized (this) {
            this.active.remove(reference.key);
        }
    }
}
