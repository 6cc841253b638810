package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/** The parts of a piece of content handed to a view. */
public interface ContentSource {
    int getFlags();

    ContentInfo getContentInfo();

    int getSource();

    ClipData getClip();
}
