/*
 * Passes the result of an asynchronous typeface load to the holder's target, using the fallback
 * typeface when loading fails. The target is refreshed only when applyTypeface reports a change,
 * and both callbacks do nothing once cancelled is set.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceCallback extends TypefaceLoadCallback {
    public final Typeface fallback;
    public final CallbackHolder holder;
    /**
     * False by default; once set, later load results are ignored and the target keeps its current
     * typeface.
     */
    public boolean cancelled;

    public TypefaceCallback(CallbackHolder holder, Typeface fallback) {
        this.fallback = fallback;
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(int reason) {
        if (!this.cancelled) {
            TypefaceTarget target = (TypefaceTarget) this.holder.target;
            if (target.applyTypeface(this.fallback)) {
                target.refresh(false);
            }
        }
    }

    @Override
    public final void onLoaded(Typeface typeface, boolean flag) {
        if (!this.cancelled) {
            TypefaceTarget target = (TypefaceTarget) this.holder.target;
            if (target.applyTypeface(typeface)) {
                target.refresh(false);
            }
        }
    }
}
