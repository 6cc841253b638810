/*
 * Builds platform WindowInsets for the insets builder, starting from a copy of given insets or
 * from a fresh consumed instance. Setters replace system window insets or record stable insets,
 * and build wraps the result. The reflective lookups of the CONSUMED field and the Rect
 * constructor are cached in statics and tried at most once per process.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class ConsumedInsetsImpl extends InsetsImpl {
    /**
     * Each looked-up flag is set after the first attempt, whether or not it worked, so a failed
     * lookup stays null and is never retried.
     */
    public static Field consumedField = null;
    public static boolean consumedFieldLookedUp = false;
    public static Constructor insetsConstructor = null;
    public static boolean insetsConstructorLookedUp = false;
    public WindowInsets insets;
    public InsetValues stableInsets;

    public ConsumedInsetsImpl() {
        this.insets = createConsumedInsets();
    }

    public ConsumedInsetsImpl(WindowInsetsWrapper insets) {
        super(insets);
        this.insets = insets.unwrap();
    }

    /**
     * Prefers a copy of the platform's CONSUMED instance. If that is missing, it falls back to
     * constructing from an empty Rect, and it returns null when both fail.
     */
    private static WindowInsets createConsumedInsets() {
        WindowInsets consumed;
        if (!consumedFieldLookedUp) {
            try {
                consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException e) {
            }
            consumedFieldLookedUp = true;
        }
        Field field = consumedField;
        if (field != null) {
            try {
                consumed = (WindowInsets) field.get(null);
                if (consumed != null) {
                    return new WindowInsets(consumed);
                }
            } catch (ReflectiveOperationException e1) {
            }
        }
        if (!insetsConstructorLookedUp) {
            try {
                insetsConstructor = WindowInsets.class.getConstructor(new Class[]{Rect.class});
            } catch (ReflectiveOperationException e2) {
            }
            insetsConstructorLookedUp = true;
        }
        Constructor constructor = insetsConstructor;
        if (constructor != null) {
            try {
                return (WindowInsets) constructor.newInstance(new Object[]{new Rect()});
            } catch (ReflectiveOperationException e3) {
            }
        }
        return null;
    }

    /**
     * applyInsetTypes runs first. The per-type and stable insets then go onto the wrapper's impl,
     * not onto the platform object.
     */
    @Override // unnamed.InsetsImpl
    public WindowInsetsWrapper build() {
        applyInsetTypes();
        WindowInsetsWrapper wrapped = WindowInsetsWrapper.wrap(null, this.insets);
        InsetValues[] overridden = this.insetsByType;
        WindowInsetsWrapperImpl impl = wrapped.impl;
        impl.setOverriddenInsets(overridden);
        impl.setStableInsets(this.stableInsets);
        return wrapped;
    }

    @Override // unnamed.InsetsImpl
    public void setStableInsets(InsetValues stableInsets) {
        this.stableInsets = stableInsets;
    }

    /**
     * replaceSystemWindowInsets returns a new object, so the field is reassigned. When no platform
     * insets could be created, the call is skipped.
     */
    @Override // unnamed.InsetsImpl
    public void setSystemWindowInsets(InsetValues systemWindowInsets) {
        WindowInsets windowInsets = this.insets;
        if (windowInsets != null) {
            this.insets = windowInsets.replaceSystemWindowInsets(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
        }
    }
}
