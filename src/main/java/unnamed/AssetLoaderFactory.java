/*
 * Produces an AssetLoader over the stored AssetManager and hands itself to each new loader; build
 * ignores the spec, and both switch branches construct the same loader whatever the variant.
 */
package unnamed;

import android.content.res.AssetManager;

public final class AssetLoaderFactory implements LoaderFactory {
   public final int variant;
   public final AssetManager assets;

   public AssetLoaderFactory(AssetManager assets, int variant) {
      this.variant = variant;
      this.assets = assets;
   }

   public final Loader build(LoaderSpec spec) {
      switch(this.variant) {
         case 0:
            return new AssetLoader(this.assets, this);
         default:
            return new AssetLoader(this.assets, this);
      }
   }
}
