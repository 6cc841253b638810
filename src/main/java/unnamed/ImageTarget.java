package unnamed;

import android.graphics.drawable.Drawable;

/** Where a loaded image goes, told of the load's progress and of its owner's lifecycle. */
public interface ImageTarget {
    void onStart();

    void onStop();

    void onDestroy();

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(Object resource, TransitionEffect transition);

    void onLoadCleared(Drawable placeholder);

    void getSize(SizeCallback callback);

    void removeCallback(SizeCallback callback);

    void setRequest(LoadRequest request);

    LoadRequest getRequest();
}
