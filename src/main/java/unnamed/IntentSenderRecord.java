/*
 * Immutable holder of the arguments for starting an IntentSender.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

/** An IntentSender request with its fill-in intent and flags. */
public final class IntentSenderRecord {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    /**
     * flagsMask picks which intent flags the fill-in may change, and flagsValues gives their new
     * values, as IntentSender start calls take them.
     */
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRecord(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }
}
