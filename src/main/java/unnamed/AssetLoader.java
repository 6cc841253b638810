package unnamed;

import android.content.res.AssetManager;

/** Loads data from the app's assets; the factory that made it picks the kind of data. */
public final class AssetLoader implements Loader {
    public final AssetManager assets;
    public final AssetLoaderFactory factory;

    public AssetLoader(AssetManager assets, AssetLoaderFactory factory) {
        this.assets = assets;
        this.factory = factory;
    }
}
