/*
 * Image-load target that asks for a fixed size, keeps the delivered bitmap, and passes itself to a
 * Handler when the resource arrives. The loader calls getSize, which answers at once with the
 * stored width and height, stores its request through setRequest, and later calls onResourceReady.
 * The queued message carries this object, so the handler side can read bitmap until onLoadCleared
 * drops it again. The other lifecycle callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class BitmapTarget implements ImageTarget {
    public final int width;
    public final int height;
    public final Handler handler;
    public final int what;
    public final long delayMillis;
    public LoadRequest request;
    public Bitmap bitmap;

    public BitmapTarget(Handler handler, int what, long delayMillis) {
        // The check runs on the same constant that is stored below, so its outcome does not depend
        // on any constructor argument.
        if (!SizeUtil.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
        this.handler = handler;
        this.what = what;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {}

    @Override
    public final void onStart() {}

    @Override
    public final void getSize(SizeCallback sizeReadyCallback) {
        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(SizeCallback sizeReadyCallback) {}

    @Override
    public final void setRequest(LoadRequest request) {
        this.request = request;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {}

    @Override
    public void onResourceReady(Object resource, TransitionEffect transition) {
        // The cast assumes the loader delivers a Bitmap; any other resource type throws
        // ClassCastException here.
        bitmap = (Bitmap) resource;
        // The message has what 1 and this target as obj; Handler.sendMessageAtTime reads
        // delayMillis as the absolute uptime in milliseconds at which to deliver it.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), delayMillis);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        bitmap = null;
    }

    @Override
    public final LoadRequest getRequest() {
        return request;
    }

    @Override
    public final void onStop() {}

    @Override
    public final void onDestroy() {}
}
