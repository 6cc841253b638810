package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds a ContentPayload. */
public interface ContentBuilder {
    ContentPayload build();

    void setFlags(int flags);

    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);
}
