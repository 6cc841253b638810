package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.nio.ByteBuffer;
import java.util.List;

/** Decodes bitmaps from readers over encoded image data. */
public final class ImageSampler {
    /** Callbacks told nothing; the decode needs no notice of its steps. */
    public static final Object DEFAULT_CALLBACKS = new Object();
    public final List parsers;
    public final ArrayPool arrayPool;

    public ImageSampler(List parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    /** Decodes the reader's remaining bytes without moving its buffer; null when they are no image. */
    public Resource decodeReader(MultiModeHolder reader, int width, int height, Options options, Object callbacks) {
        ByteBuffer buffer = reader.buffer.duplicate();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new SimpleResource(bitmap);
    }
}
