/*
 * Lets the user pick an MP4 video, copies it into the public Downloads folder and into the app's
 * private files directory, and stores the Downloads path in the "video_wallpaper" preferences.
 * onCreate restores the status text and Apply button from whichever copy already exists on disk.
 * The select button opens the document picker, and onActivityResult hands the chosen Uri to a
 * worker thread that copies it. Back on the UI thread, handleVideoPath updates the status and
 * starts forceReloadWallpaper, which tries root commands and then reflection and reports through
 * showReloadResult. The Apply button opens wallpaper settings through a chain of intent fallbacks,
 * and both that dialog and the audio button flip a muted flag kept in the same preferences.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AlertBuilder;
import unnamed.DialogParams;
import unnamed.LoadingDialog;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * Keeps the view references, the current video path and the audio flag in fields, so click
 * listeners and callbacks posted from worker threads all read and write the same state.
 */
public class VideoWallpaperActivity extends Activity {

    /**
     * Used by both the document picker and its ACTION_GET_CONTENT fallback, so onActivityResult
     * handles a result from either one.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 1001;

    public TextView statusText;
    public Button selectButton;
    public Button applyButton;
    public Button audioButton;

    /**
     * Assigned in onCreate and holds the "audio_muted" and "video_path" entries.
     */
    public SharedPreferences prefs;

    /**
     * Stays null until onCreate finds a non-empty copy on disk or a copy finishes; the Apply
     * button refuses to go on while it is null or its file is gone.
     */
    public String videoPath = null;
    /**
     * Defaults to muted; onCreate overwrites it with the stored "audio_muted" value, which also
     * defaults to true.
     */
    public boolean audioMuted = true;

    /**
     * Copies in 8 KB chunks until read reports end of stream; destFile is created or truncated,
     * and try-with-resources closes both streams even when an IOException propagates to the
     * caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             FileOutputStream out = new FileOutputStream(destFile)) {

            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        }
    }

    /**
     * Shows an information dialog whose OK button has no listener; copyVideoToStorage posts it
     * after a successful copy.
     */
    private void showRestartDialog() {
        AlertBuilder builder = new AlertBuilder(this);
        DialogParams params = builder.params;
        params.title = "Video Changed";
        params.message = "New video saved!\n\n" +
                "To see the new wallpaper, please:\n" +
                "1️⃣ Restart your device\n" +
                "OR\n" +
                "2️⃣ Restart SystemUI (if you have root)\n\n" +
                "The wallpaper will automatically use the new video after restart.";
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Runs on a new thread because the su calls block. It tries three strategies in order, each
     * only while reloadSuccess is still false: kill the wallpaper process by pid, am kill the
     * package, then reassign the wallpaper component. An exception skips any remaining strategies
     * and keeps reloadSuccess as last set.
     */
    private void forceReloadWallpaper(LoadingDialog progressDialog) {
        new Thread(() -> {
            boolean reloadSuccess = false;

            try {
                // The wallpaper service runs in its own process, so killing it leaves this screen running.
                Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "pidof pelbedex.gnanesh.auraofgnanesh:wallpaper"});

                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // pidof prints the matching pids on one line; a null or empty line means nothing
                // matched or su produced no output, so the next strategy is tried.
                String pid = reader.readLine();
                reader.close();
                // The output is read before waiting, so the command's output is consumed first.
                process.waitFor();

                if (pid != null && !pid.isEmpty()) {
                    Process killProcess = Runtime.getRuntime().exec(new String[]{"su", "-c", "kill -9 " + pid});
                    killProcess.waitFor();

                    // Success is assumed once kill returns, without checking its exit code; the
                    // one-second pause comes before the result is reported.
                    Thread.sleep(1000);
                    reloadSuccess = true;
                }

                // Reached when pidof printed nothing. am kill ends only the app's background
                // processes, so this screen keeps running.
                if (!reloadSuccess) {
                    Process forceStop = Runtime.getRuntime().exec(new String[]{"su", "-c", "am kill pelbedex.gnanesh.auraofgnanesh"});
                    // Success here means the su command exited with code 0.
                    reloadSuccess = forceStop.waitFor() == 0;

                    Thread.sleep(1000);
                }

                if (!reloadSuccess) {
                    // setWallpaperComponent is hidden API, so it is reached by reflection
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    ComponentName component = new ComponentName(
                            getPackageName(),
                            "pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper.VideoWallpaperService"
                    );

                    java.lang.reflect.Method setMethod = WallpaperManager.class
                            .getMethod("setWallpaperComponent", ComponentName.class);
                    setMethod.invoke(wm, component);
                    reloadSuccess = true;
                }

            } catch (Exception e) {
                // failure is reported through the result dialog
            }

            // Copied into a final local so the Runnable can capture it; the result has to be shown
            // on the UI thread because it touches the dialog and toasts.
            final boolean finalSuccess = reloadSuccess;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReloadResult(progressDialog, finalSuccess);
                }
            });

        }).start();
    }

    /**
     * Always dismisses the progress dialog first; success shows a toast, and failure shows a
     * dialog asking for a device restart.
     */
    private void showReloadResult(LoadingDialog progressDialog, boolean success) {
        progressDialog.dismiss();

        if (success) {
            Toast.makeText(this,
                    "✅ Wallpaper service reloaded! New video should appear.",
                    Toast.LENGTH_LONG).show();
        } else {
            AlertBuilder builder = new AlertBuilder(this);
            DialogParams params = builder.params;
            params.title = "Manual Restart Required";
            params.message = "New video saved!\n\n" +
                    "Please restart your device for the changes to take effect.\n\n" +
                    "(This is an Android limitation when changing wallpaper videos)";
            builder.setPositiveButton("OK", null);
            builder.show();
        }
    }

    /**
     * Runs on the UI thread with the copied file's path, or with null when the copy threw. Integer
     * division truncates the size: a 5,000,000-byte file gives 5,000,000 / 1024 = 4882.8, shown as
     * "Size: 4882 KB".
     */
    private void handleVideoPath(String path) {
        if (path != null) {
            videoPath = path;
            File file = new File(path);
            long sizeKB = file.length() / 1024;
            statusText.setText("✓ Video ready! Size: " + sizeKB + " KB");
            statusText.setTextColor(getColor(android.R.color.holo_green_light));
            applyButton.setEnabled(true);
            applyButton.setText("Apply Wallpaper");
            Toast.makeText(this, "Video saved! Restarting wallpaper...", Toast.LENGTH_LONG).show();

            AlertBuilder builder = new AlertBuilder(this);
            DialogParams params = builder.params;
            params.title = "Reloading Wallpaper";
            params.message = "Please wait...";
            // Non-cancelable, so the dialog stays up until showReloadResult dismisses it.
            params.cancelable = false;
            LoadingDialog restartingDialog = builder.create();
            restartingDialog.show();

            // The dialog is passed along so the background reload can dismiss it when it finishes.
            forceReloadWallpaper(restartingDialog);

        } else {
            Toast.makeText(this, "Failed to copy video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a worker thread started by onActivityResult. It writes
     * Downloads/wallpaper_video.mp4, makes a second copy in getFilesDir(), and saves the Downloads
     * path under "video_path". Every outcome ends in handleVideoPath on the UI thread, with the
     * path on success or null after any exception.
     */
    private void copyVideoToStorage(Uri videoUri) {
        String result = null;
        try {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }

            File videoFile = new File(downloadsDir, "wallpaper_video.mp4");

            // Any existing file is deleted first, so the new video replaces it.
            if (videoFile.exists()) {
                videoFile.delete();
            }

            // The picker returns a content Uri rather than a file path, so the video is read
            // through the content resolver.
            try (InputStream inputStream = getContentResolver().openInputStream(videoUri);
                 FileOutputStream outputStream = new FileOutputStream(videoFile)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            }

            // ownerOnly is false, so read and write permission is granted to everyone, not only
            // the owner.
            videoFile.setReadable(true, false);
            videoFile.setWritable(true, false);

            // onCreate falls back to this private copy when the Downloads copy is missing or
            // empty.
            File internalVideoFile = new File(getFilesDir(), "wallpaper_video.mp4");
            copyFile(videoFile, internalVideoFile);
            prefs.edit().putString("video_path", videoFile.getAbsolutePath()).apply();

            // Posted before handleVideoPath, so on success the restart dialog is queued ahead of
            // the reloading dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRestartDialog();
                }
            });

            result = videoFile.getAbsolutePath();

        } catch (Exception e) {
            result = null;
        }
        final String finalResult = result;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleVideoPath(finalResult);
            }
        });
    }

    /**
     * Flips the muted flag and saves it, then relabels the button to offer the opposite action.
     */
    public final void toggleAudio() {
        audioMuted = !audioMuted;
        prefs.edit().putBoolean("audio_muted", audioMuted).apply();

        if (audioButton != null) {
            audioButton.setText(audioMuted ? "🔇 Enable Audio" : "🔊 Mute Audio");
        }

        Toast.makeText(this,
                audioMuted ? "Audio disabled for wallpaper" : "Audio enabled for wallpaper",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a result code other than RESULT_OK and is ignored, as is a
        // result with no Intent or no Uri.
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            if (data != null) {
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    Toast.makeText(this, "Copying video...", Toast.LENGTH_SHORT).show();
                    // The copy reads the whole video, so it runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            copyVideoToStorage(videoUri);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Builds the screen state from disk. The Downloads copy is checked first, then the private
     * copy, and Apply is disabled only when both are missing or empty.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wallpaper);

        Button btnWatchTutorial = findViewById(R.id.btn_watch_tutorial);
        btnWatchTutorial.setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoWallpaperTutorialActivity.class);
            startActivity(intent);
        });

        statusText = findViewById(R.id.txt_selected_video);
        selectButton = findViewById(R.id.btn_select_video);
        applyButton = findViewById(R.id.btn_set_wallpaper);
        audioButton = findViewById(R.id.btn_toggle_audio);

        prefs = getSharedPreferences("video_wallpaper", MODE_PRIVATE);
        audioMuted = prefs.getBoolean("audio_muted", true);

        File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_video.mp4");

        if (videoFile.exists() && videoFile.length() > 0) {
            videoPath = videoFile.getAbsolutePath();
            long sizeKB = videoFile.length() / 1024;
            statusText.setText("✓ Selected: " + videoFile.getName() + " (" + sizeKB + " KB)");
            statusText.setTextColor(getColor(android.R.color.holo_green_light));
            applyButton.setEnabled(true);
            applyButton.setText("Apply Wallpaper");
        } else {
            File internalFile = new File(getFilesDir(), "wallpaper_video.mp4");
            if (internalFile.exists() && internalFile.length() > 0) {
                videoPath = internalFile.getAbsolutePath();
                // Unlike the Downloads branch, this label leaves out the file size.
                statusText.setText("✓ Selected: " + internalFile.getName());
                statusText.setTextColor(getColor(android.R.color.holo_green_light));
                applyButton.setEnabled(true);
                applyButton.setText("Apply Wallpaper");
            } else {
                statusText.setText("✗ No video selected");
                statusText.setTextColor(getColor(android.R.color.holo_red_light));
                applyButton.setEnabled(false);
                applyButton.setText("Select Video First");
            }
        }

        if (audioButton != null) {
            audioButton.setText(audioMuted ? "🔇 Enable Audio" : "🔊 Mute Audio");
        }

        audioButton.setOnClickListener(v -> toggleAudio());

        selectButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("video/mp4");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = {"video/mp4", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            try {
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
            } catch (Exception e) {
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("video/*");
                startActivityForResult(galleryIntent, REQUEST_CODE_SELECT_VIDEO);
            }
        });

        applyButton.setOnClickListener(v -> {
            // Checked again on every click because the file may have been removed since it was
            // found.
            if (videoPath == null || !new File(videoPath).exists()) {
                Toast.makeText(this, "Video not found! Please select again.", Toast.LENGTH_LONG).show();
                return;
            }

            AlertBuilder dialog = new AlertBuilder(this);
            DialogParams params = dialog.params;
            params.title = "📱 Manual Selection Required";
            params.message =
                    "Due to Android security, you need to select the wallpaper manually:\n\n" +
                            "1️⃣ Go to Settings → Wallpaper & Style\n" +
                            "2️⃣ Tap 'More Wallpapers' or 'Change Wallpapers'\n" +
                            "3️⃣ Find and select 'Live Wallpaper'\n" +
                            "4️⃣ Tap 'Set Wallpaper'\n\n" +
                            "✅ After this one-time setup, the wallpaper will work automatically!\n\n";

            // Each settings intent is tried in turn: a successful startActivity returns, an
            // exception falls through to the next, and the chain ends with display settings or a
            // toast.
            dialog.setPositiveButton("Open Wallpaper Settings", (dialogInterface, which) -> {
                // The WALLPAPER_SETTINGS action is only tried on Android 9 (API 28) and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        Intent intent = new Intent("android.settings.WALLPAPER_SETTINGS");
                        startActivity(intent);
                        return;
                    } catch (Exception e) {
                        // fall back to the wallpaper picker
                    }
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                    Intent chooser = Intent.createChooser(intent, "Select Wallpaper");
                    startActivity(chooser);
                    return;
                } catch (Exception e) {
                    // fall back to the live wallpaper picker
                }

                try {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    // fall back to display settings
                }

                try {
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    startActivity(intent);
                    Toast.makeText(this, "Go to Wallpaper → Live Wallpapers", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(this, "Please open Settings manually and search for 'Wallpaper'", Toast.LENGTH_LONG).show();
                }
            });

            params.neutralButtonText = "Mute/Unmute Audio";
            params.neutralButtonListener = (dialogInterface, which) -> {
                toggleAudio();
            };

            params.negativeButtonText = "Later";
            params.negativeButtonListener = null;
            dialog.show();

            // Runs right after the dialog is shown, whichever button is later pressed; any
            // failure, such as the method being absent or the call being refused, is ignored.
            try {
                ComponentName component = new ComponentName(
                        getPackageName(),
                        "pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper.VideoWallpaperService"
                );
                WallpaperManager wm = WallpaperManager.getInstance(this);

                // preselect the live wallpaper component where the hidden API is available
                java.lang.reflect.Method setMethod = WallpaperManager.class.getMethod("setWallpaperComponent", ComponentName.class);
                setMethod.invoke(wm, component);
            } catch (Exception e) {
                // component preselection not available
            }
        });
    }
}
