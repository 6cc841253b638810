/*
 * Applies the chosen overlay style off the UI thread and then reports the outcome on the activity.
 * doInBackground runs applyOverlayStyle on its own worker thread, waits at most 30 seconds, and
 * passes the result to onPostExecute; errorMessage carries any failure text between them.
 * activityRef and item must be set before execution, since both methods dereference them.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.NotificationStyles.NotificationStylesActivity;

public final class ApplyStyleTask extends AsyncTask<Void, Void, Boolean> {
	public WeakReference<NotificationStylesActivity> activityRef;
	public StyleItem item;
	public String errorMessage;

	@Override
	public Boolean doInBackground(Void... voids) {
		NotificationStylesActivity activity = activityRef.get();
		if (activity == null) return false;
		// One-element arrays let the lambda store values that this thread reads after join
		// returns.
		boolean[] result = new boolean[1];
		boolean[] completed = new boolean[1];
		Thread thread = new Thread(() -> {
			try {
				result[0] = activity.styleSettings.applyOverlayStyle(item.id);
				completed[0] = true;
			} catch (Exception e) {
				errorMessage = e.getMessage();
				result[0] = false;
				completed[0] = true;
			}
		});
		thread.start();
		try {
			thread.join(30000); // 30 second timeout
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		// completed is still false when the worker outlives the wait; interrupt only asks it to
		// stop.
		if (!completed[0]) {
			thread.interrupt();
			errorMessage = "Operation timed out";
			return false;
		}
		return result[0];
	}

	@Override
	public void onPostExecute(Boolean success) {
		StyleItem style = item;
		NotificationStylesActivity activity = activityRef.get();
		if (activity == null) return;
		if (activity.loading) activity.setLoading(false);
		if (success) {
			Toast.makeText(activity, style.name.concat(" applied successfully!"), Toast.LENGTH_SHORT).show();
			// Only the style whose id matches the applied one ends up selected.
			for (StyleItem item : activity.styles) {
				item.selected = item.id.equals(style.id);
			}
			activity.adapter.notifyDataSetChanged();
			// Runs a root command that kills processes whose command line matches
			// com.android.systemui, then closes the activity.
			OverlayInstaller.runRootCommandWithTimeout("pkill -f com.android.systemui");
			activity.finish();
		} else {
			// For a style named Dark with errorMessage "Operation timed out", this gives "Failed
			// to apply Dark: Operation timed out".
			String message = "Failed to apply " + style.name + (errorMessage != null ? ": " + errorMessage : "");
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
