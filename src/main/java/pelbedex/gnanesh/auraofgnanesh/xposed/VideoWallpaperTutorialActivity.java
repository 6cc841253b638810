/*
 * Plays a tutorial video bundled in the app's assets full screen and then closes itself. onCreate
 * shows a blocking progress dialog and copies the asset into a cache file on a worker thread. When
 * the copy finishes, startVideoPlayback sets up the VideoView on the UI thread. The cache file is
 * deleted when playback completes and again in onDestroy, which also clears the Handler's delayed
 * finish. Tapping the video closes the screen at any time.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import pelbedex.gnanesh.auraofgnanesh.R;

public class VideoWallpaperTutorialActivity extends Activity {

    public VideoView videoView;
    public TextView infoText;
    public ProgressDialog loadingDialog;
    public File cachedVideo;
    /**
     * Created during construction on the UI thread, so its delayed callbacks run on the main
     * looper.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_videowallpaper_tutorial);

        videoView = findViewById(R.id.videoView);
        infoText = findViewById(R.id.infoText);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading Tutorial");
        loadingDialog.setMessage("Preparing video...");
        // Non-cancelable; it is dismissed only when playback starts, when the copy fails, or in
        // onDestroy.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // VideoView cannot play straight from assets, so the video is copied to the cache first.
        // cachedVideo is set here, so onDestroy finds it even while the copy still runs.
        cachedVideo = new File(getCacheDir(), "videowallpaper_temp.mp4");
        new Thread(() -> {
            try {
                InputStream inputStream = null;

                // The inner catch handles a missing asset or a failed copy; the outer catch only
                // sees exceptions that escape that handler.
                try {
                    inputStream = getAssets().open("videowallpaper.mp4");
                    try (OutputStream outputStream = new FileOutputStream(cachedVideo)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                        outputStream.flush();
                        // Posted only after the whole file has been written and flushed.
                        runOnUiThread(() -> startVideoPlayback());

                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        infoText.setText("Error: videowallpaper.mp4 not found in assets folder!");
                        Toast.makeText(this, "Video not found!", Toast.LENGTH_LONG).show();
                    });
                    e.printStackTrace();
                }

            } catch (Exception e) {
                runOnUiThread(() -> showCopyError(e));
                e.printStackTrace();
            }
        }).start();

        videoView.setOnClickListener(v -> finish());
    }

    private void startVideoPlayback() {
        loadingDialog.dismiss();

        if (cachedVideo != null && cachedVideo.exists()) {
            Uri videoUri = Uri.fromFile(cachedVideo);
            videoView.setVideoURI(videoUri);

            videoView.setOnPreparedListener(mp -> {
                // Looping is off, so the completion listener fires after a single play.
                mp.setLooping(false);
                videoView.start();
            });

            videoView.setOnCompletionListener(mp -> {
                if (cachedVideo != null && cachedVideo.exists()) {
                    cachedVideo.delete();
                }
                // Waits 1.5 seconds after the video ends before closing the screen.
                handler.postDelayed(() -> finish(), 1500);
            });

            videoView.setOnErrorListener((mp, what, extra) -> {
                String errorMsg = "Error playing video.\n\nError code: " + what;
                infoText.setText(errorMsg);
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and does not call the completion listener.
                return true;
            });

        } else {
            infoText.setText("Video file not found in cache!");
        }
    }

    private void showCopyError(Exception e) {
        loadingDialog.dismiss();
        infoText.setText("Error: " + e.getMessage());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (cachedVideo != null && cachedVideo.exists()) {
            cachedVideo.delete();
        }

        // Passing null removes every pending callback and message, including the delayed finish.
        handler.removeCallbacksAndMessages(null);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
