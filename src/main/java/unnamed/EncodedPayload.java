/*
 * Holds a payload's source, its bytes and a flag for whether the bytes are complete, all set at
 * construction.
 */
package unnamed;

public final class EncodedPayload {
    public final boolean complete;
    public final byte[] bytes;
    public final PayloadSource source;

    public EncodedPayload(PayloadSource source, byte[] bytes, boolean complete) {
        this.source = source;
        this.bytes = bytes;
        this.complete = complete;
    }
}
