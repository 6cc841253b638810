/*
 * Keeps one CacheBucket per integer size in a SparseArray, creating and storing an empty bucket
 * the first time a size is requested.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class BucketStore {

   public SparseArray buckets;
   public int size;
   public Set tags;

   public final CacheBucket bucketFor(int size) {
      SparseArray buckets = this.buckets;
      CacheBucket bucket = (CacheBucket) buckets.get(size);

      if (bucket == null) {
         bucket = new CacheBucket();
         buckets.put(size, bucket);
      }

      return bucket;
   }
}
