/*
 * Packs many small adapter and callback roles into one class. The int type picks the role and how
 * the untyped value is cast, so each method works only for the types whose constructor stored a
 * matching value. Several constructors fix type themselves: content builder and content info, a
 * big-endian byte reader, loader and model factories, and a frozen map. Types passed by the caller
 * pair with window-inset, menu, popup-hover and animator-cancel handlers. Several handlers reach
 * library state by field name through the Fields helpers.
 */
package unnamed;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CompatWrapper implements MenuCallback, MenuBuilderListener, ItemHoverListener, CancelListener, LoaderFactory, ContentBuilder, ContentSource, InsetsListener, ScrollStateChangeListener, ModelFactory, StateChangeListener
 {
    /**
     * Filled once in the static block with fourteen entries, each with an id, a display name, a
     * key starting with QSIC, and the number 10.
     */
    public static final MultiModeHolder[] ICON_STYLES;
    /**
     * Final, so the role chosen at construction holds for the object's life; every switch below
     * reads it.
     */
    public final int type;
    /**
     * The runtime class of this object must match type, or the casts in each method throw
     * ClassCastException.
     */
    public Object value;

    public CompatWrapper(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * These ContentInfo accessors and getContentInfo assume the value stored by the type 10
     * constructor.
     */
    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    /**
     * Only type 10 gets the ContentInfoCompat{...} form; other types fall back to Object's
     * class-and-hash text.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 10:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("ContentInfoCompat{");
                stringBuilder.append((ContentInfo) this.value);
                stringBuilder.append("}");
                return stringBuilder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    /**
     * Forwards to the refresh of the target held by the ListHost value.
     */
    public void requestLayout() {
        ((ListHost) this.value).target.refresh();
    }

    /**
     * No virtual node info or focus is provided, so callers always get null here and from
     * findFocus.
     */
    public NodeInfoWrapper createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public NodeInfoWrapper findFocus(int focus) {
        return null;
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    /**
     * Type 13 moves the buffer position by at most what remains: with 10 bytes left and a request
     * for 25, it moves 10 and returns 10. Other types skip on the stream and return the count
     * really skipped.
     */
    public long skipBytes(long byteCount) throws IOException {
        switch (this.type) {
            case 13:
                ByteBuffer buffer = (ByteBuffer) this.value;
                int min = (int) Math.min(buffer.remaining(), byteCount);
                ((Buffer) buffer).position(min + buffer.position());
                return min;
            default:
                InputStream inputStream = (InputStream) this.value;
                // A negative request skips nothing and returns 0.
                if (byteCount < 0) {
                    return 0;
                }
                long remaining = byteCount;
                // skip may return fewer bytes than asked, so the loop keeps asking until the count
                // is met or the stream ends.
                while (remaining > 0) {
                    long skip = inputStream.skip(remaining);
                    if (skip > 0) {
                        remaining -= skip;
                    } else if (inputStream.read() == -1) {
                        break;
                    } else {
                        remaining--;
                    }
                }
                // For a request of 5 on a stream that ends after 3 bytes, remaining stops at 2 and
                // 3 is returned.
                return byteCount - remaining;
        }
    }

    /**
     * Returns 0..255 or throws EndOfDataException, never -1. The ByteBuffer byte is signed, so it
     * is masked: byte -1 gives 255. The stream's read already yields 0..255.
     */
    public short readUnsignedByte() throws IOException {
        switch (this.type) {
            case 13:
                ByteBuffer buffer = (ByteBuffer) this.value;
                if (buffer.remaining() >= 1) {
                    return (short) (buffer.get() & 255);
                }
                throw new EndOfDataException();
            default:
                int read = ((InputStream) this.value).read();
                if (read != -1) {
                    return (short) read;
                }
                throw new EndOfDataException();
        }
    }

    /**
     * Big-endian: Java evaluates the left read first, so bytes 0x01 then 0x02 give 258.
     */
    public int readUnsignedShort() throws IOException {
        switch (this.type) {
            case 13:
                return (readUnsignedByte() << 8) | readUnsignedByte();
            default:
                return (readUnsignedByte() << 8) | readUnsignedByte();
        }
    }

    /**
     * Leaves value null.
     */
    public CompatWrapper(int type, boolean unused) {
        this.type = type;
    }

    /**
     * Type 9 holds a platform ContentInfo.Builder. The three setters below change it, and build()
     * turns it into a payload.
     */
    public CompatWrapper(ClipData clipData, int source) {
        this.type = 9;
        this.value = ContentInfoCalls.newBuilder(clipData, source);
    }

    /**
     * The built ContentInfo is wrapped as a type 10 instance, so the payload's getters and
     * toString use the ContentInfo branches.
     */
    @Override
    public ContentPayload build() {
        return new ContentPayload(new CompatWrapper(((ContentInfo.Builder) this.value).build()));
    }

    /**
     * getClass() serves as a null check: a null contentInfo throws NullPointerException here, not
     * on later use.
     */
    public CompatWrapper(ContentInfo contentInfo) {
        this.type = 10;
        contentInfo.getClass();
        this.value = contentInfo;
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoCalls.setFlags((ContentInfo.Builder) this.value, flags);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoCalls.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoCalls.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    public CompatWrapper(TextView view) {
        this.type = 17;
        this.value = new EmojiTextViewHelper(view);
    }

    public CompatWrapper(EditText editText) {
        this.type = 16;
        this.value = new EditTextCallback(editText, 12);
    }

    /**
     * Sets the passed buffer itself to big-endian, so the byte order matches readUnsignedShort's
     * high-byte-first reading.
     */
    public CompatWrapper(ByteBuffer byteBuffer) {
        this.type = 13;
        this.value = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * The spec argument is ignored. Type 12 builds from its LoaderConfig, and any other type
     * assumes the ModelCache set up for type 22.
     */
    @Override
    public Loader build(LoaderSpec spec) {
        switch (this.type) {
            case 12:
                return new ConfiguredLoader((LoaderConfig) this.value);
            default:
                return new CachedLoader((ModelCache) this.value);
        }
    }

    /**
     * Type 12 gets a fresh LoaderConfig, and type 22 a ModelCache whose LruMap is sized 500. Every
     * other type gets a WrapperDelegate holding a reference back to this wrapper.
     */
    public CompatWrapper(int type) {
        this.type = type;
        switch (type) {
            case 12:
                this.value = new LoaderConfig();
                return;
            case 22:
                ModelCache modelCache = new ModelCache();
                modelCache.cache = new LruMap(500L);
                this.value = modelCache;
                return;
            default:
                this.value = new WrapperDelegate(this);
                return;
        }
    }

    public CompatWrapper(Context context) {
        this.type = 25;
        this.value = new ContextHolder(context, 1);
    }

    /**
     * Type 23 keeps the array as given; a null array is rejected by Preconditions.
     */
    public CompatWrapper(ModelInitializer[] initializers) {
        this.type = 23;
        Preconditions.checkNotNull("initializers", initializers);
        this.value = initializers;
    }

    /**
     * Type 21 copies the builder's values into a new HashMap behind an unmodifiable view, so later
     * builder changes do not show here.
     */
    public CompatWrapper(MapBuilder builder) {
        this.type = 21;
        this.value = Collections.unmodifiableMap(new HashMap<>(MapBuilder.getValues(builder)));
    }

    /**
     * Type 4 drives an AppBarLayout, and every other type a CoordinatorLayout. Both paths return
     * the incoming insets unchanged, and both redo layout only when the stored insets actually
     * change.
     */
    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        WindowInsetsWrapper fitInsets;
        boolean hasTopInset;
        switch (this.type) {
            case 4:
                AppBarLayout appBarLayout = (AppBarLayout) this.value;
                // The app bar keeps the insets only when it fits system windows; otherwise null is
                // stored.
                if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                    fitInsets = insets;
                } else {
                    fitInsets = null;
                }
                // The library keeps lastInsets as a WindowInsetsCompat; it has no public setter.
                WindowInsetsCompat lastInsets = fitInsets == null ? null : WindowInsetsCompat.toWindowInsetsCompat(fitInsets.unwrap());
                // After storing, drawing is turned on only if a status bar foreground exists and
                // the top inset is positive. A foreground with a top inset of 24 draws, and a top
                // inset of 0 does not.
                if (!Assertions.areEqual(Fields.get(appBarLayout, "lastInsets"), lastInsets)) {
                    Fields.set(appBarLayout, "lastInsets", lastInsets);
                    boolean willNotDraw = false;
                    if (appBarLayout.getStatusBarForeground() == null || (Integer) Fields.call(appBarLayout, AppBarLayout.class, "getTopInset") <= 0) {
                        hasTopInset = false;
                    } else {
                        hasTopInset = true;
                    }
                    if (!hasTopInset) {
                        willNotDraw = true;
                    }
                    appBarLayout.setWillNotDraw(willNotDraw);
                    appBarLayout.requestLayout();
                }
                return insets;
            default:
                // The impl is read from the incoming wrapper before any child behavior replaces
                // compatInsets.
                WindowInsetsWrapperImpl impl = insets.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.value;
                WindowInsetsCompat compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets.unwrap());
                if (!Assertions.areEqual(coordinatorLayout.getLastWindowInsets(), compatInsets)) {
                    Fields.set(coordinatorLayout, "mLastInsets", compatInsets);
                    boolean hasInset;
                    // The status bar background is drawn only for a top inset above 0. willNotDraw
                    // is set only when there is neither that background nor a view background.
                    if (insets.getSystemWindowInsetTop() > 0) {
                        hasInset = true;
                    } else {
                        hasInset = false;
                    }
                    Fields.set(coordinatorLayout, "mDrawStatusBarBackground", hasInset);
                    coordinatorLayout.setWillNotDraw(!hasInset && coordinatorLayout.getBackground() == null);
                    // Children see the insets only when they arrive unconsumed; children that do
                    // not fit system windows, or have no behavior, are skipped.
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = coordinatorLayout.getChildAt(i);
                            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                            // Each fitting child's behavior gets the insets left by the one before,
                            // until one consumes them.
                            if (ViewCompat.getFitsSystemWindows(child) && behavior != null
                                    && (compatInsets = behavior.onApplyWindowInsets(coordinatorLayout, child, compatInsets)).isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return insets;
        }
    }

    @Override
    public void onMenuModeChange(final MenuBuilder menuBuilder) {
        // Reads ActionMenuView's mMenuBuilderCallback by name and forwards the change; nothing
        // happens when it is null.
        MenuBuilder.Callback listener = (MenuBuilder.Callback) Fields.get((ActionMenuView) this.value, "mMenuBuilderCallback");
        if (listener != null) {
            listener.onMenuModeChange(menuBuilder);
        }
    }

    @Override
    public void onItemHoverEnter(
        final MenuBuilder menuBuilder, final MenuItem menuItem)
    {
        // Clears every pending hover callback, then finds the hovered menu in the popup list and
        // posts a HoverRunnable 200 ms later. It passes the menu as the token so onItemHoverExit
        // can cancel it. With popups A, B, C, hovering B gives index 1 and next popup C. For the
        // last popup the next one is null, and a menu not in the list posts nothing.
        CascadingPopup popup = ((CascadingPopup) this.value);
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);
        List<PopupInfo> list = popup.popups;

        int index = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (menuBuilder == list.get(i).menu) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            int nextIndex = index + 1;
            PopupInfo nextPopup = null;
            if (nextIndex < list.size()) {
                nextPopup = list.get(nextIndex);
            }

            handler.postAtTime(new HoverRunnable(this, nextPopup, menuItem, menuBuilder), menuBuilder, SystemClock.uptimeMillis() + 200);
        }
    }

    /**
     * Every initializer is scanned, and a later match overwrites an earlier one. A created object
     * that is not a ModelInstance counts as null. If no match yields a model,
     * IllegalArgumentException names the class.
     */
    @Override
    public ModelInstance create(Class cls) {
        ModelInstance model;
        ModelInitializer[] initializers = (ModelInitializer[]) this.value;
        ModelInstance result = null;
        for (ModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(cls)) {
                Object created = DefaultInitializer.INSTANCE.invoke();
                if (!(created instanceof ModelInstance)) {
                    model = null;
                } else {
                    model = (ModelInstance) created;
                }
                result = model;
            }
        }
        if (result != null) {
            return result;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    /**
     * No accessibility actions are handled.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Closing a submenu also closes its root menu before the presenter's callback, if any, is
     * told.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        if (menuBuilder instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilder).getRootMenu().close(false);
        }
        MenuPresenter.Callback menuCallback = ((BaseMenuPresenter) this.value).getCallback();
        if (menuCallback != null) {
            menuCallback.onCloseMenu(menuBuilder, allMenusAreClosing);
        }
    }

    /**
     * Returns false for the presenter's own mMenu. Any other menu must be a SubMenuBuilder or the
     * cast throws; the getClass calls throw on a null item or presenter. The presenter's callback
     * then decides the result.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        BaseMenuPresenter presenter = (BaseMenuPresenter) this.value;
        if (menuBuilder == Fields.get(presenter, "mMenu")) {
            return false;
        }
        ((SubMenuBuilder) menuBuilder).getItem().getClass();
        presenter.getClass();
        MenuPresenter.Callback menuCallback = presenter.getCallback();
        if (menuCallback != null) {
            return menuCallback.onOpenSubMenu(menuBuilder);
        }
        return false;
    }

    /**
     * Reaches the Toolbar through the click listener's this$0 outer reference. The result is true
     * only when the toolbar's own listener exists and returns true.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionMenuView.OnMenuItemClickListener clickListener = (ActionMenuView.OnMenuItemClickListener) Fields.get((ActionMenuView) this.value, "mOnMenuItemClickListener");
        if (clickListener != null) {
            Toolbar toolbar = (Toolbar) Fields.get(clickListener, "this$0");
            // appcompat 1.2.0's Toolbar keeps no menu providers, so the item goes to the
            // toolbar's listener, which hands it to the window callback with feature id 0.
            Iterator it = Collections.emptyList().iterator();
            if (it.hasNext()) {
                throw ErrorHelper.unexpectedElement(it);
            }
            Toolbar.OnMenuItemClickListener toolbarListener = (Toolbar.OnMenuItemClickListener) Fields.get(toolbar, "mOnMenuItemClickListener");
            if (toolbarListener != null
                    ? toolbarListener.onMenuItemClick(menuItem)
                    : false) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemHoverExit(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * Cancelling ends the animator, which jumps to its end values rather than stopping where it
     * is.
     */
    @Override
    public void onCancel() {
        ((Animator) this.value).end();
    }

    /**
     * An empty list passes; the first element found makes ErrorHelper build the exception that is
     * thrown.
     */
    public static void requireEmpty(List list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            throw ErrorHelper.unexpectedElement(it);
        }
    }

    static {
        // Each entry's key is QSIC plus its id, and all fourteen share the number 10.
        ICON_STYLES = new MultiModeHolder[] {
            new MultiModeHolder("aurora", "Aurora", "QSICaurora", 10),
            new MultiModeHolder("gradicon", "Gradicon", "QSICgradicon", 10),
            new MultiModeHolder("lorn", "Lorn", "QSIClorn", 10),
            new MultiModeHolder("plumpy", "Plumpy", "QSICplumpy", 10),
            new MultiModeHolder("acherus", "Acherus", "QSICacherus", 10),
            new MultiModeHolder("circular", "Circular", "QSICcircular", 10),
            new MultiModeHolder("filled", "Filled", "QSICfilled", 10),
            new MultiModeHolder("kai", "Kai", "QSICkai", 10),
            new MultiModeHolder("oos", "OOS", "QSICoos", 10),
            new MultiModeHolder("outline", "Outline", "QSICoutline", 10),
            new MultiModeHolder("pui", "PUI", "QSICpui", 10),
            new MultiModeHolder("rounded", "Rounded", "QSICrounded", 10),
            new MultiModeHolder("sam", "Sam", "QSICsam", 10),
            new MultiModeHolder("victor", "Victor", "QSICvictor", 10)
        };
    }
}
