package unnamed;

import android.app.Activity;

/** A request to finish the activity of its host; FinishActivityRunnable carries it out. */
public class FinishRequest {
    public Host host;

    public static class Host {
        public Activity activity;
    }
}
