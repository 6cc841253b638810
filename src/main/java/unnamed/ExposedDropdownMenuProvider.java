/*
 * Runs the end icon of a text input layout that opens an AutoCompleteTextView's suggestion popup
 * as a dropdown menu. onEditTextAttached puts touch and dismiss listeners on the field. Touch
 * releases, accessibility click events and handleDropdownClick all lead to toggleDropdown, which
 * flips dropdownOpen and shows or dismisses the popup. popupWasShowing and lastTouchTime together
 * swallow a toggle that comes within 300 ms of a dismiss or an earlier toggle. setUp must run
 * first: it builds the animators that setDropdownOpen uses and fetches the AccessibilityManager
 * that several handlers read.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;

import pelbedex.gnanesh.auraofgnanesh.R;

public final class ExposedDropdownMenuProvider extends IconDelegateBase {
    /**
     * Null until onEditTextAttached accepts an AutoCompleteTextView. toggleDropdown and
     * updateFocusMode return early while it is null, but the accessibility handlers and
     * afterEditTextChanged use it directly.
     */
    public AutoCompleteTextView autoCompleteView;
    public final DropdownClickListener clickListener;
    /**
     * Changed only through setDropdownOpen, and reported as the icon's checked state by
     * isIconChecked.
     */
    public boolean dropdownOpen;
    public boolean focused;
    public final FocusChangeListener focusListener;
    public AccessibilityManager accessibilityManager;
    public ValueAnimator hideAnimator;
    /**
     * Starts at Long.MAX_VALUE, so the first "now minus lastTouchTime" is negative and counts as
     * stale. For example, 5000 − MAX_VALUE < 0, so the very first toggle is never swallowed.
     */
    public long lastTouchTime;
    public final TimeInterpolator interpolator;
    /**
     * While true and lastTouchTime is at most 300 ms old, the next toggleDropdown call uses up the
     * flag instead of toggling.
     */
    public boolean popupWasShowing;
    public ValueAnimator showAnimator;
    public final int shortDuration;
    public final int shortDurationHide;
    public final DropdownTouchExplorationListener touchListener;

    public ExposedDropdownMenuProvider(IconLayout layout) {
        super(layout);
        this.clickListener = new DropdownClickListener(1, this);
        this.focusListener = new FocusChangeListener(this, 1);
        this.touchListener = new DropdownTouchExplorationListener(this);
        this.lastTouchTime = Long.MAX_VALUE;
        this.shortDuration = SharedUtils.resolveDuration(layout.getContext(), R.attr.motionDurationShort3, 67);
        this.shortDurationHide = SharedUtils.resolveDuration(layout.getContext(), R.attr.motionDurationShort3, 50);
        this.interpolator = SharedUtils.resolveInterpolator(layout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.linear);
    }

    /**
     * Brings both dropdownOpen and the suppression flag into line with whether the popup is
     * showing right now.
     */
    private void checkPopupShowing() {
        boolean showing = this.autoCompleteView.isPopupShowing();
        this.setDropdownOpen(showing);
        this.popupWasShowing = showing;
    }

    private void applyAlpha(ValueAnimator valueAnimator) {
        this.iconView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    private void handleDropdownClick(View view) {
        this.toggleDropdown();
    }

    /**
     * Losing focus forces the closed state and clears the flag, so the next touch after refocusing
     * toggles at once.
     */
    private void handleFocusChange(View view, boolean focused) {
        this.focused = focused;
        this.refreshIconState();
        if (!focused) {
            this.setDropdownOpen(false);
            this.popupWasShowing = false;
        }
    }

    /**
     * Acts only on non-editable (TYPE_NULL) fields. While the field has focus, the icon is hidden
     * from accessibility services; when focus leaves, the icon is exposed again.
     */
    private void updateFocusMode(boolean focused) {
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteView;
        if (autoCompleteTextView == null) {
            return;
        }
        if (autoCompleteTextView.getInputType() != InputType.TYPE_NULL) {
            return;
        }
        int mode = focused ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES;
        ViewCompat.setImportantForAccessibility(this.iconView, mode);
    }

    /**
     * Only ACTION_UP acts. Trace: a release at t=1000 on a closed menu opens it and stamps 1000. A
     * second release at t=1200 (200 ms later) keeps the flag, so toggleDropdown skips. A release
     * at t=1600 (400 ms later) clears the flag and closes the menu. Returning false lets the view
     * handle the event normally.
     */
    private boolean handleDropdownTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            long timeDiff = System.currentTimeMillis() - this.lastTouchTime;
            if (timeDiff < 0 || timeDiff > 300) {
                this.popupWasShowing = false;
            }
            this.toggleDropdown();
            this.popupWasShowing = true;
            this.lastTouchTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Stamps the dismiss time, so a toggle that arrives within 300 ms of the popup closing does
     * not reopen it.
     */
    private void onDropdownDismissed() {
        this.popupWasShowing = true;
        this.lastTouchTime = System.currentTimeMillis();
        this.setDropdownOpen(false);
    }

    /**
     * Static forwarders to the private handlers, so code holding only a provider reference can
     * reach them.
     */
    public static void runAfterEditTextChanged(ExposedDropdownMenuProvider menuProvider) {
        menuProvider.checkPopupShowing();
    }

    public static void onFocusChangedWithTouch(ExposedDropdownMenuProvider menuProvider, boolean focused) {
        menuProvider.updateFocusMode(focused);
    }

    public static void applyAlphaUpdate(ExposedDropdownMenuProvider menuProvider, ValueAnimator valueAnimator) {
        menuProvider.applyAlpha(valueAnimator);
    }

    public static void onFocusChangedListener(ExposedDropdownMenuProvider menuProvider, View view, boolean focused) {
        menuProvider.handleFocusChange(view, focused);
    }

    public static boolean onDropdownTouch(ExposedDropdownMenuProvider menuProvider, View view, MotionEvent motionEvent) {
        return menuProvider.handleDropdownTouch(view, motionEvent);
    }

    public static void onDropdownClick(ExposedDropdownMenuProvider menuProvider, View view) {
        menuProvider.handleDropdownClick(view);
    }

    @Override
    public final void afterEditTextChanged() {
        // With touch exploration on, an editable field whose icon lacks focus has its popup
        // dismissed after a text change.
        if (this.accessibilityManager.isTouchExplorationEnabled() && this.autoCompleteView.getInputType() != InputType.TYPE_NULL && !this.iconView.hasFocus()) {
            this.autoCompleteView.dismissDropDown();
        }
        // Posted to the field's message queue, so DelayedTask runs after the current UI work has
        // finished.
        this.autoCompleteView.post(new DelayedTask(9, this));
    }

    public final void toggleDropdown() {
        AutoCompleteTextView autoCompleteTextView = this.autoCompleteView;
        if (autoCompleteTextView == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - this.lastTouchTime;
        // A dismiss older than 300 ms no longer suppresses the next toggle.
        if (timeDiff < 0 || timeDiff > 300) {
            this.popupWasShowing = false;
        }
        if (!this.popupWasShowing) {
            this.setDropdownOpen(!this.dropdownOpen);
            if (this.dropdownOpen) {
                // Focus is requested before the popup is shown, so the field owns focus while the
                // list is open.
                this.autoCompleteView.requestFocus();
                this.autoCompleteView.showDropDown();
                return;
            } else {
                this.autoCompleteView.dismissDropDown();
                return;
            }
        }
        // A swallowed toggle clears the flag, so the call after it acts normally.
        this.popupWasShowing = false;
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public final TouchExplorationListener getTouchExplorationListener() {
        return this.touchListener;
    }

    @Override
    public final boolean supportsBoxBackgroundMode(int boxBackgroundMode) {
        // Every box background mode except NONE is accepted.
        return boxBackgroundMode != TextInputLayout.BOX_BACKGROUND_NONE;
    }

    @Override
    public final boolean isIconChecked() {
        return this.dropdownOpen;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        if (editText instanceof AutoCompleteTextView) {
            AutoCompleteTextView textView = (AutoCompleteTextView) editText;
            this.autoCompleteView = textView;
            textView.setOnTouchListener(new DropdownTouchListener(0, this));
            // Each dismiss, including one the popup does itself, goes through onDropdownDismissed
            // and starts the 300 ms suppression window.
            this.autoCompleteView.setOnDismissListener(() -> this.onDropdownDismissed());
            // A threshold of 0 is the lowest possible, so suggestions do not wait for a minimum
            // amount of typed text.
            this.autoCompleteView.setThreshold(0);
            this.textInputLayout.setErrorIconDrawable(null);
            // A non-editable field under touch exploration starts with its icon hidden from
            // accessibility, matching updateFocusMode.
            if (editText.getInputType() == InputType.TYPE_NULL && this.accessibilityManager.isTouchExplorationEnabled()) {
                ViewCompat.setImportantForAccessibility(this.iconView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            this.textInputLayout.setEndIconVisible(true);
            return;
        }
        // Any other EditText type is rejected outright. Nothing is wired before the throw.
        throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(NodeInfoWrapper nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        // A non-editable field is announced with the Spinner class name.
        if (this.autoCompleteView.getInputType() == InputType.TYPE_NULL) {
            nodeInfo.setClassName(Spinner.class.getName());
        }
        // Hint text is cleared only when the node is currently showing it.
        if (accessibilityNodeInfo.isShowingHintText()) {
            accessibilityNodeInfo.setHintText(null);
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (this.accessibilityManager.isEnabled() && this.autoCompleteView.getInputType() == InputType.TYPE_NULL) {
            // True when accessibility focus lands while the state says open but no popup is
            // actually showing.
            boolean isTalkBackOn = accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED && this.dropdownOpen && !this.autoCompleteView.isPopupShowing();
            if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED || isTalkBackOn) {
                this.toggleDropdown();
                // Opens the same 300 ms window as a touch, so a touch release that follows does
                // not toggle a second time.
                this.popupWasShowing = true;
                this.lastTouchTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void setUp() {
        // The show animator runs alpha 0→1 and the hide animator 1→0. Both feed applyAlpha through
        // the same kind of update listener, and both share one interpolator.
        ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        TimeInterpolator interpolator = this.interpolator;
        showAnimator.setInterpolator(interpolator);
        showAnimator.setDuration((long) this.shortDuration);
        showAnimator.addUpdateListener(new AlphaUpdateListener(0, this));
        this.showAnimator = showAnimator;
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.setDuration((long) this.shortDurationHide);
        hideAnimator.addUpdateListener(new AlphaUpdateListener(0, this));
        this.hideAnimator = hideAnimator;
        hideAnimator.addListener(new AnimatorEndListener(2, this));
        // Fetched last. onEditTextAttached, afterEditTextChanged and onPopulateAccessibilityEvent
        // dereference it, so setUp must come before them.
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public final void tearDown() {
        // Listeners are detached only if a field was ever attached.
        if (this.autoCompleteView != null) {
            this.autoCompleteView.setOnTouchListener(null);
            this.autoCompleteView.setOnDismissListener(null);
        }
    }

    /**
     * Only a real change of state touches the animators. Repeated calls with the same value do
     * nothing.
     */
    public final void setDropdownOpen(boolean open) {
        if (this.dropdownOpen != open) {
            this.dropdownOpen = open;
            this.showAnimator.cancel();
            this.hideAnimator.start();
        }
    }
}
