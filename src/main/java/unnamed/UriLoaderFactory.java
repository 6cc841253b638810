/*
 * Bundles several unrelated roles into one class, with the type number from the constructor
 * choosing the behaviour. It can create a model, build a Uri loader for a chosen data class, and
 * turn a GIF drawable's encoded data into a byte resource. The constructors that take a
 * ConfigSource or a ComponentHost ignore their arguments and fix the type at 1 and 8. A static
 * helper also builds a straight-line Path.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Path;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

public class UriLoaderFactory implements ModelFactory, EventCallback, ResourceConverter, DigestUpdater, CallbackMarker, HandlerMarker, LoaderFactory
{
    public final int type;

    public UriLoaderFactory(int type) {
        this.type = type;
    }

    private final void onEvent(int code, Object value) {
    }

    public UriLoaderFactory(ConfigSource source) {
        this.type = 1;
    }

    public UriLoaderFactory(final ComponentHost host, final HostOptions options) {
        this.type = 8;
    }

    @Override
    public ModelBase create(final Class clazz) {
        // Only type 3 yields a FlagModel. Every other type, including 1 and 8 from the other
        // constructors, gets a PlainModel.
        switch (this.type) {
            default: {
                return new PlainModel();
            }
            case 3: {
                return new FlagModel(true);
            }
        }
    }

    @Override
    public void handle(final int code, final Object value) {
        switch (this.type) {
            default: {
                if (code != 6 && code != 7 && code != 8) {
                    break;
                }
                final Throwable obj = (Throwable) value;
                break;
            }
            case 17: {
                break;
            }
        }
    }

    /**
     * Returns an open Path holding one segment; for example, (0, 0) to (10, 5) gives a single line
     * from the origin to that point.
     */
    public static Path createLine(final float x1, final float y1, final float x2, final float y2) {
        final Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    public boolean isBlank(final CharSequence charSequence) {
        return false;
    }

    @Override
    public void update(final byte[] array, final Object o, final MessageDigest messageDigest) {
    }

    @Override
    public Resource convert(final Resource resource, final Options options) {
        // Reaches the raw encoded bytes through the drawable's state, frame loader and decoder.
        // The read-only view has its own position, so the decoder's buffer is left untouched.
        final ByteBuffer buffer = ((FrameLoader) ((GifImageDrawable) resource.get()).state.frameLoader).decoder.rawData.asReadOnlyBuffer();
        final AtomicReference bufferRef = BufferUtil.bufferRef;
        ArrayRegion region;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            final byte[] backing = buffer.array();
            final int arrayOffset = buffer.arrayOffset();
            final int limit = buffer.limit();
            region = new ArrayRegion(backing, arrayOffset, limit);
        } else {
            region = null;
        }
        final byte[] array;
        // The backing array is returned directly only when the region starts at offset 0 and spans
        // the array's full length; otherwise the bytes are copied.
        if (region != null && region.offset == 0 && region.limit == ((byte[]) region.data).length) {
            array = buffer.array();
        } else {
            final ByteBuffer copy = buffer.asReadOnlyBuffer();
            array = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(array);
        }
        return new BytesResource(array);
    }

    @Override
    public Loader build(final LoaderSpec loaderSpec) {
        // Types 25 and 26 ask the spec for loaders producing AssetFileDescriptor or
        // ParcelFileDescriptor data, and any other type asks for InputStream data. Each result is
        // wrapped in a UriWrappingLoader.
        switch (this.type) {
            default: {
                return new UriWrappingLoader(loaderSpec.build(Uri.class, InputStream.class));
            }
            case 25: {
                return new UriWrappingLoader(loaderSpec.build(Uri.class, AssetFileDescriptor.class));
            }
            case 26: {
                return new UriWrappingLoader(loaderSpec.build(Uri.class, ParcelFileDescriptor.class));
            }
        }
    }
}
