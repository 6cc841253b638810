package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferDecoder implements SourceDecoder {
    public final ImageSampler decoder;

    public ByteBufferDecoder(ImageSampler sampler) {
        this.decoder = sampler;
    }

    @Override
    public boolean handles(Object obj, DecodeOptions options) throws IOException {
        return true;
    }

    @Override
    public DecodedResource decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
        return this.decoder.decodeReader(new ClockStyle(((ByteBuffer) obj), this.decoder.parsers, this.decoder.arrayPool, 11), width, height, options, ImageSampler.DEFAULT_CALLBACKS);
    }
}
