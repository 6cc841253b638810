/*
 * Collects dialog settings in a DialogParams and turns them into a LoadingDialog. Setters such as
 * setPositiveButton write into params, and create copies the title, message, all three buttons,
 * the optional item list and cancelability onto a new dialog. show runs create and then displays
 * the result. Since create reads params each time it runs, one builder can make several dialogs.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Builds a LoadingDialog, as androidx AlertDialog.Builder does, from the title, message, buttons
 * and items set on params.
 */
public class AlertBuilder {
    public final DialogParams params;

    public AlertBuilder(Context context) {
        // The dialog and its list views are built from this wrapper, so they inflate with the
        // caller's current theme.
        this.params = new DialogParams(new ContextThemeWrapper(context, context.getTheme()));
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public LoadingDialog create() {
        final LoadingDialog dialog = new LoadingDialog(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralButtonText, params.neutralButtonListener);
        if (params.items != null) {
            // A tap on an item goes to itemListener with its index, then closes the dialog.
            ListView list = new ListView(params.context);
            // Each item gets the platform's one-line list row, showing the item's toString text.
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (params.itemListener != null) {
                    params.itemListener.onClick(dialog, position);
                }
                // The dismiss runs even when no itemListener is set, so any tap closes the dialog.
                dialog.dismiss();
            });
            dialog.setView(list);
        }
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    public LoadingDialog show() {
        LoadingDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
