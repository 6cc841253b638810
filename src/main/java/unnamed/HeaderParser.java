/*
 * Declares how to detect an image's type and its orientation, each from either an InputStream or a
 * ByteBuffer. The orientation variants also take a ByteArrayPool, and every method may throw
 * IOException.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface HeaderParser
{
    ImageHeaderParser.ImageType getType(final InputStream stream) throws IOException;

    ImageHeaderParser.ImageType getTypeFromBuffer(final ByteBuffer buffer) throws IOException;

    int getOrientation(final InputStream stream, final ByteArrayPool pool) throws IOException;

    int getOrientationFromBuffer(final ByteBuffer buffer, final ByteArrayPool pool) throws IOException;
}
