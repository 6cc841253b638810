/*
 * Wraps a ColorPickerView, built once in the constructor, in an AlertDialog; setColorListener
 * should be called before the user taps Select, since the positive button reads the listener field
 * at click time.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * A dialog that hosts a ColorPickerView; its positive button hands the picked colour to the listener.
 */
public final class ColorPickerDialogBuilder {
    public final DialogParams params;
    public final ColorPickerView colorPickerView;
    public ColorEnvelopeListener listener;

    public ColorPickerDialogBuilder(Context context) {
        // The context must be a ContextThemeWrapper, such as an Activity, or this cast throws
        // ClassCastException.
        this.params = new DialogParams((ContextThemeWrapper) context);
        this.colorPickerView = new ColorPickerView(context, null);
        // Sets the minimum height to 300 dp in pixels; at density 2.0 that is 600 px.
        this.colorPickerView.setMinimumHeight((int) (300 * context.getResources().getDisplayMetrics().density));
    }

    public final void setColorListener(ColorEnvelopeListener listener) {
        this.listener = listener;
    }

    public final AlertDialog showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setView(colorPickerView)
                .setPositiveButton("Select", (d, which) -> {
                    // Reports the picker's current envelope with fromUser set to true; with no
                    // listener set, the pick is dropped.
                    if (listener != null) listener.onColorSelected(colorPickerView.getColorEnvelope(), true);
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        return dialog;
    }
}
