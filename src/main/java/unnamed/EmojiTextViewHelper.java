package unnamed;

import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Emoji handling for a text view. No emoji library is part of the app, so input filters pass
 * through unchanged; the helper keeps whether emoji handling is enabled.
 */
public final class EmojiTextViewHelper {
    public final TextView view;
    public boolean enabled = true;

    public EmojiTextViewHelper(TextView view) {
        this.view = view;
    }

    public void load(AttributeSet attrs, int defStyleAttr) {
        setEnabled(true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public InputFilter[] filter(InputFilter[] filters) {
        return filters;
    }
}
