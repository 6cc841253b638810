/*
 * Routes Handler messages to one of two targets, picked by type. In type 0, message 1 hands its
 * FrameTarget to the FrameLoader's onItemReady. Message 2 clears that FrameTarget through the
 * loader's requestManager.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * type chooses how target is read. 0 treats it as a FrameLoader; any other value treats it
 * as a LockHolder.
 */
public final class CallbackHandler implements Handler.Callback {
    public final int type;

    public final Object target;

    public CallbackHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                FrameLoader itemHandler = (FrameLoader) this.target;
                int what = message.what;
                boolean handled = false;
                // Only what 1 returns true, so the Handler skips its own handleMessage just for
                // it; what 2 and any other code count as unhandled.
                if (what == 1) {
                    itemHandler.onItemReady((FrameTarget) message.obj);
                    handled = true;
                } else if (what == 2) {
                    itemHandler.requestManager.clear((FrameTarget) message.obj);
                }
                return handled;
            default:
                // In the other mode only what 0 is taken; any other code goes back to the Handler.
                if (message.what != 0) {
                    return false;
                }
                LockHolder holder = (LockHolder) this.target;
                if (message.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (holder.lock) {
                    throw null;
                }
        }
    }
}
