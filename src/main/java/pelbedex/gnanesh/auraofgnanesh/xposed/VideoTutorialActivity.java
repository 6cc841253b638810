/*
 * Plays a bundled video full screen and closes on a tap or shortly after playback ends. onCreate
 * reads optional extras, shows a blocking progress dialog and starts a worker thread that copies
 * the asset named by videoName into the cache directory. The worker reports back on the UI thread.
 * There onVideoCopied hands the cached file to the VideoView and registers the prepare, completion
 * and error callbacks, and onVideoPrepared starts playback. The cached file is deleted on
 * completion and again in onDestroy, which also stops playback, releases the player and cancels
 * the delayed close.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

/**
 * VideoTutorialActivity - Fullscreen video playback with no controls
 * Automatically closes when video finishes playing
 * Tap anywhere to exit
 *
 * Optional intent extras: "video_name" (asset file name) and "info_text".
 */
public class VideoTutorialActivity extends Activity {

    /**
     * Read in onVideoPrepared; with the value true, both channels are set to volume 0.
     */
    public final boolean muteVideoAudio = true;
    
    public VideoView videoView;
    /**
     * Captured from the prepare callback so onDestroy can release it; it stays null if the player
     * was never prepared.
     */
    public MediaPlayer mediaPlayer;
    public ProgressDialog loadingDialog;
    public TextView infoText;
    /**
     * Defaults, replaced by the video_name and info_text extras when the intent carries them.
     */
    public String videoName = "listanim.mp4";
    public String infoMessage = "I have selected WhatsApp and Gallery as an example. You can select any app you want!";
    /**
     * Set by the worker thread, then read on the UI thread for playback and deleted when playback
     * is done.
     */
    public File cachedVideoFile;
    /**
     * A Handler built with no arguments uses the looper of the thread constructing the activity,
     * which is the main thread; it carries only the delayed close.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fullscreen without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar. requestWindowFeature above must run before
        // setContentView, since requesting a window feature after content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.activity_video_tutorial);
        
        videoView = findViewById(R.id.videoView);
        infoText = findViewById(R.id.infoText);
        
        // Get video name from intent (optional parameter)
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("video_name")) {
                videoName = intent.getStringExtra("video_name");
            }
            // Optional: Get custom info text from intent
            if (intent.hasExtra("info_text")) {
                infoMessage = intent.getStringExtra("info_text");
            }
        }
        
        // Set info text
        infoText.setText(infoMessage + "\n\n✖ Tap anywhere to close ✖");
        
        // Show loading dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading Tutorial");
        loadingDialog.setMessage("Preparing video...");
        // Not cancelable, so the user waits until the copy succeeds or fails; every result path
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        
        // Copy video from assets to cache in background thread
        new Thread(() -> copyVideoFromAssets()).start();
        
        // Tap anywhere to close
        videoView.setOnClickListener(this::onCloseClicked);
    }
    
    /**
     * Copy video from assets to app cache directory
     */
    private void copyVideoFromAssets() {
        try {
            // The cache name swaps the suffix, so listanim.mp4 becomes listanim_temp.mp4.
            // String.replace changes every occurrence, and a name without .mp4 is kept unchanged.
            cachedVideoFile = new File(getCacheDir(), videoName.replace(".mp4", "_temp.mp4"));
            
            // Try-with-resources closes both streams whether the copy completes or throws.
            try (InputStream inputStream = getAssets().open(videoName);
                 OutputStream outputStream = new FileOutputStream(cachedVideoFile)) {
                
                byte[] buffer = new byte[8192];
                int bytesRead;
                
                // Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                
                outputStream.flush();
                
                // Switch back to main thread
                runOnUiThread(() -> onVideoCopied());
                
            } catch (Exception e) {
                // Errors from opening the asset or writing the file land here. The UI update is
                // posted to the main thread because the views and the dialog belong to it.
                runOnUiThread(() -> showCopyFailure(e));
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            // The outer catch covers failures before the streams open, such as building the cache
            // path from videoName.
            runOnUiThread(() -> showCopyError(e));
            e.printStackTrace();
        }
    }
    
    private void onVideoCopied() {
        // Dismissed before the check so the dialog closes on both branches.
        loadingDialog.dismiss();
        
        // Video is ready, now play it
        if (cachedVideoFile != null && cachedVideoFile.exists()) {
            Uri videoUri = Uri.fromFile(cachedVideoFile);
            // setVideoURI starts preparing the player; playback waits for the prepared callback
            // instead of starting here.
            videoView.setVideoURI(videoUri);
            
            videoView.setOnPreparedListener(this::onVideoPrepared);
            videoView.setOnCompletionListener(this::onVideoCompleted);
            videoView.setOnErrorListener(this::onVideoError);
            
        } else {
            infoText.setText("Video file not found in cache!");
        }
    }
    
    private void showCopyError(Exception e) {
        loadingDialog.dismiss();
        infoText.setText("Error: " + e.getMessage());
    }
    
    private void showCopyFailure(Exception e) {
        loadingDialog.dismiss();
        infoText.setText("Error copying video: " + e.getMessage() + 
                       "\n\nMake sure " + videoName + " exists in assets folder.");
        Toast.makeText(this, "Video not found: " + videoName, Toast.LENGTH_LONG).show();
    }
    
    private void onVideoPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        
        // Set to not loop
        mp.setLooping(false);
        
        // Mute audio if enabled
        if (muteVideoAudio) {
            mp.setVolume(0f, 0f);
        } else {
            mp.setVolume(1f, 1f);
        }
        
        // Start playback
        videoView.start();
        Toast.makeText(this, "▶ Playing tutorial...", Toast.LENGTH_SHORT).show();
    }
    
    private void onVideoCompleted(MediaPlayer mp) {
        // Shows a toast, deletes the cached copy and schedules finish 1500 ms later; onDestroy
        // removes that post if the activity goes first.
        Toast.makeText(this, "✅ Tutorial completed!", Toast.LENGTH_SHORT).show();
        
        // Clean up cached file
        if (cachedVideoFile != null && cachedVideoFile.exists()) {
            cachedVideoFile.delete();
        }
        
        // Auto-close the activity after a brief delay
        handler.postDelayed(() -> finishAfterPlayback(), 1500);
    }
    
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        infoText.setText("Error playing video.\n\nError code: " + what);
        Toast.makeText(this, "Video error: " + what, Toast.LENGTH_LONG).show();
        // Returning true marks the error as handled. VideoView then shows no default error dialog
        // and does not call the completion listener, so the screen stays open with the code in
        // infoText until tapped.
        return true;
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void finishAfterPlayback() {
        finish();
    }

    /**
     * Static forwarders that call the private instance methods on the given activity.
     */
    public static void copyVideoFromAssets(VideoTutorialActivity a) { a.copyVideoFromAssets(); }
    public static void onVideoCopied(VideoTutorialActivity a) { a.onVideoCopied(); }
    public static void finishAfterPlayback(VideoTutorialActivity a) { a.finishAfterPlayback(); }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // Each resource is null-checked because onDestroy can run before copying or preparation
        // has finished.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
        // Clean up cached file
        if (cachedVideoFile != null && cachedVideoFile.exists()) {
            cachedVideoFile.delete();
        }
        
        // Cancels a pending finishAfterPlayback post.
        handler.removeCallbacksAndMessages(null);
        // Dismissing a dialog that is still showing keeps its window from leaking when the
        // activity is destroyed mid-copy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
