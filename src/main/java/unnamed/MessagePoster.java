/*
 * A Runnable that carries a context and a message and picks its action by mode.
 */
package unnamed;

import android.content.Context;

/**
 * Mode 1: shows GestureShellUtils' step message as a toast.
 */
public final class MessagePoster implements Runnable {
    public final int mode;
    public final Context context;
    public final String message;

    public MessagePoster(int mode, Context context, String message) {
        this.mode = mode;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        // Any mode other than 1 matches no case, so the run does nothing.
        switch (mode) {
            case 1:
                GestureShellUtils.showToast(context, message);
                return;
        }
    }
}
