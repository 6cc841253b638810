/*
 * Glide resource decoder that accepts every source and, for a ByteBuffer, wraps it in a
 * MultiModeHolder (mode 11) with the sampler's parsers and array pool. It then delegates to
 * ImageSampler.decodeReader with the default callbacks.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferDecoder implements ResourceDecoder {
    public final ImageSampler decoder;

    public ByteBufferDecoder(ImageSampler sampler) {
        this.decoder = sampler;
    }

    @Override
    public boolean handles(Object obj, Options options) throws IOException {
        // Returns true for any source, so a source that is not a ByteBuffer fails on the cast in
        // decode.
        return true;
    }

    @Override
    public Resource decode(Object obj, int width, int height, Options options) throws IOException {
        return this.decoder.decodeReader(new MultiModeHolder(((ByteBuffer) obj), this.decoder.parsers, this.decoder.arrayPool, 11), width, height, options, ImageSampler.DEFAULT_CALLBACKS);
    }
}
