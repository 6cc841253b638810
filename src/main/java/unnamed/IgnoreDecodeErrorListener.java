/*
 * Partial-image callback for ImageDecoder. Returning false makes the decode abort and throw its
 * DecodeException instead of producing a partial bitmap.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class IgnoreDecodeErrorListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
