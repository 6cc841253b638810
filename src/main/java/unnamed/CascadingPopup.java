package unnamed;

import android.os.Handler;

import java.util.List;

/** A chain of open menu popups, each a submenu of the one before. */
public final class CascadingPopup {
    public Handler handler;
    public List<PopupInfo> popups;
}
