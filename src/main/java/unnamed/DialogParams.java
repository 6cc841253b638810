/*
 * Collects everything a dialog builder needs before the dialog exists: title, icon, message or
 * custom view, up to three buttons with their listeners, list content from an array, adapter or
 * cursor with single- or multi-choice state, and cancel, dismiss and key listeners. Callers fill
 * in the public, mutable fields directly. Only the context and the inflater are fixed, and the
 * constructor sets both once.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public final class DialogParams
{
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public Cursor cursor;
    public String labelColumn;
    public String isCheckedColumn;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public Drawable icon;
    public CharSequence title;
    public View view;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;
    public CharSequence[] items;

    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemListener;
    public int checkedItem;

    public View customView;
    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public boolean isSingleChoice;
    public int iconId;
    public int checkedItemPosition;
    public final ContextThemeWrapper context;
    public boolean cancelable;
    public final LayoutInflater inflater;

    public DialogParams(final ContextThemeWrapper context) {
        this.iconId = 0;
        // -1 lies outside every valid list position, so a new instance starts with no checked
        // position.
        this.checkedItemPosition = -1;
        this.context = context;
        // Dialogs built from fresh params can be cancelled unless a caller sets this to false.
        this.cancelable = true;
        // Taking the inflater from the themed context makes inflated views use that theme.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
