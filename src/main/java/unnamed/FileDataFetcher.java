/*
 * Glide DataFetcher with two modes chosen by kind. Kind 0 looks up a content Uri's DATA column in
 * MediaStore and delivers a File. Any other kind passes the byte array held in source through the
 * ByteConverter held in uri. Both modes report LOCAL, and cleanup and cancel do nothing.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileDataFetcher implements DataFetcher {
    public static final String[] PROJECTION = { MediaStore.Files.FileColumns.DATA };
    /**
     * 0 means Uri-to-file lookup. Any other value means byte conversion.
     */
    public final int kind;

    /**
     * A Context for kind 0, or a byte array for other kinds.
     */
    public final Object source;
    /**
     * The Uri to query for kind 0, or the ByteConverter for other kinds.
     */
    public final Object uri;

    private void cleanupFileKind() {
    }

    private void cleanupByteKind() {
    }

    private void cancelFileKind() {
    }

    private void cancelByteKind() {
    }

    public FileDataFetcher(Object source, int kind, Object uri) {
        this.kind = kind;
        this.source = source;
        this.uri = uri;
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return File.class;
            default:
                // For the byte kind the data class comes from the converter.
                return ((ByteConverter) this.uri).getDataClass();
        }
    }

    @Override
    public void cleanup() {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        switch (this.kind) {
            case 0:
                // Runs the query on the calling thread. A null cursor leaves the path null, and
                // the load then fails.
                Cursor cursor = ((Context) this.source).getContentResolver().query((Uri) this.uri, PROJECTION, null, null, null);
                String filePath = null;
                if (cursor != null) {
                    try {
                        // Only the first row is read.
                        if (cursor.moveToFirst()) {
                            // Throws if the column is absent. The finally still closes the cursor,
                            // and the exception leaves loadData.
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                            filePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // A null or empty path reports a FileNotFoundException that names the Uri, instead
                // of delivering a File.
                if (TextUtils.isEmpty(filePath)) {
                    callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
                    return;
                } else {
                    callback.onDataReady(new File(filePath));
                    return;
                }
            default:
                // source must be a byte array, or the cast throws.
                callback.onDataReady(((ByteConverter) this.uri).convert((byte[]) this.source));
                return;
        }
    }

    @Override
    public void cancel() {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public DataSource getDataSource() {
        switch (this.kind) {
            case 0:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }
}
