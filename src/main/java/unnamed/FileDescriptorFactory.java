/*
 * Wraps a ParcelFileDescriptor in Glide's ParcelFileDescriptorRewinder; getTargetClass reports the
 * accepted input type, and build casts its argument to it.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

public final class FileDescriptorFactory implements ComponentFactory {
   @Override
   public final Class getTargetClass() {
      return ParcelFileDescriptor.class;
   }

	@Override
public Object build(Object data) {
      return new ParcelFileDescriptorRewinder((ParcelFileDescriptor) data);
   }
}
