/*
 * Glide data fetcher that loads either from an asset path or from a content Uri, chosen by
 * sourceType. Type 0 reads an AssetManager source at a String location, and any other type reads a
 * Uri location through a ContentResolver. The loaded object is kept in data so that cleanup can
 * close it through the subclass's close method. Subclasses provide the two loadResource overloads
 * and close.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ResourceDataFetcher implements DataFetcher {
    public final int sourceType;
    /**
     * Set by loadData before the callback fires, and closed by cleanup when non-null.
     */
    public Object data;
    public final Object source;
    public final Comparable location;

    public ResourceDataFetcher(int sourceType, Comparable location, Object source) {
        this.sourceType = sourceType;
        this.source = source;
        this.location = location;
    }

    private void cancelAssetFetch() {}

    private void cancelUriFetch() {}

    @Override
    public final void cleanup() {
        // Both branches do the same thing: close errors are swallowed, and data is left set after
        // closing.
        switch (this.sourceType) {
            case 0 -> {
                Object data = this.data;
                if (data != null) {
                    try {
                        close(data);
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
            default -> {
                Object data = this.data;
                if (data != null) {
                    try {
                        close(data);
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }
    }

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        switch (this.sourceType) {
            case 0 -> {
                try {
                    // For type 0 the source must be an AssetManager and the location a String, or
                    // the casts throw before any load starts.
                    this.data = loadResource((AssetManager) this.source, (String) this.location);
                    callback.onDataReady(this.data);
                } catch (IOException e) {
                    Log.isLoggable("AssetPathFetcher", Log.DEBUG);
                    // The isLoggable result is not used; the failure only reaches Glide through
                    // onLoadFailed.
                    callback.onLoadFailed(e);
                }
            }
            default -> {
                try {
                    // For other types the location must be a Uri and the source a ContentResolver.
                    // Only FileNotFoundException is caught here, which is the only checked
                    // exception this overload declares.
                    this.data = loadResource((Uri) this.location, (ContentResolver) this.source);
                    callback.onDataReady(this.data);
                } catch (FileNotFoundException e) {
                    Log.isLoggable("LocalUriFetcher", Log.DEBUG);
                    callback.onLoadFailed(e);
                }
            }
        }
    }

    @Override
    public final void cancel() {
        // Every case falls through to an empty body, so cancel has no effect on a load in
        // progress.
        switch (this.sourceType) {
            case 0:
            case 1:
            default:
        }
    }

    @Override
    public final DataSource getDataSource() {
        // LOCAL is reported for every source type.
        switch (this.sourceType) {
            case 0:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    public abstract Object loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public abstract void close(Object data) throws IOException;

    public abstract Object loadResource(AssetManager assetManager, String path) throws IOException;
}
