/*
 * Scales a bitmap so it fully covers the requested size, centers it and crops the overflow,
 * drawing into a bitmap taken from the pool. The fixed ID bytes feed the disk cache key, and all
 * instances compare equal.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import kotlin.text.Charsets;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCrop extends BitmapTransformation {

   public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Charsets.UTF_8);

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      messageDigest.update(ID_BYTES);
   }

   @Override
   public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      // Reads the shared paint so the helper class is loaded before use
      Paint paint = BitmapUtils.DEFAULT_PAINT;
      // When the input is already the target size it is returned as is, and no pooled bitmap is
      // taken.
      if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
         return toTransform;
      }
      Matrix matrix = new Matrix();
      int scaledWidth = toTransform.getWidth() * outHeight;
      int scaledHeight = toTransform.getHeight() * outWidth;
      float dx = 0.0F;
      float scale;
      float dy;
      // Cross-multiplying compares the aspect ratios without division. Example: 200x100 into
      // 100x100 gives 20000 > 10000, so scale = 1.0 and dx = (100 - 200) * 0.5 = -50, which shifts
      // the image left to crop both sides equally.
      if (scaledWidth > scaledHeight) {
         scale = (float) outHeight / toTransform.getHeight();
         dx = (outWidth - toTransform.getWidth() * scale) * 0.5F;
         dy = 0.0F;
      } else {
         scale = (float) outWidth / toTransform.getWidth();
         dy = (outHeight - toTransform.getHeight() * scale) * 0.5F;
      }
      matrix.setScale(scale, scale);
      // Offsets are rounded to whole pixels by adding 0.5 and truncating.
      matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
      Bitmap result = pool.get(outWidth, outHeight,
            toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
      result.setHasAlpha(toTransform.hasAlpha());
      BitmapUtils.applyMatrix(toTransform, result, matrix);
      return result;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof CenterCrop;
   }

   @Override
   public int hashCode() {
      return -599754482;
   }
}
