/*
 * Shows a full-screen guide screenshot on a black background, with an instruction caption near the
 * bottom, and closes on any touch. The whole layout is built in code. The screenshot is copied
 * once from the app's assets into the cache directory and decoded from there on each launch. If
 * decoding fails or anything throws, an alert icon and an error text replace the image and the
 * caption.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class FullScreenImageActivity extends Activity {

    public ImageView imageView;
    public TextView messageView;
    public View closeOverlay;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(imageView, imgParams);

        messageView = new TextView(this);
        messageView.setText("✅ Please select 'System Framework' as shown in the image above\n\nTap anywhere to close");
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setTextSize(14);
        // A half-transparent black band behind the caption keeps the white text readable over the
        // image.
        messageView.setBackgroundColor(0x80000000);
        messageView.setPadding(50, 30, 50, 30);
        messageView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        msgParams.gravity = Gravity.BOTTOM;
        msgParams.bottomMargin = 100;
        root.addView(messageView, msgParams);

        // A half-transparent square in the top-right corner. It has no listener of its own, so
        // touches on it reach the root listener like anywhere else on the screen.
        closeOverlay = new View(this);
        closeOverlay.setBackgroundColor(0x80FFFFFF);
        // The 60x60 size and the margins are raw pixels, so their physical size differs across
        // screen densities.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(60, 60);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        closeParams.topMargin = 50;
        closeParams.rightMargin = 30;
        root.addView(closeOverlay, closeParams);

        setContentView(root);

        try {
            // The cached copy is reused whenever it exists. A full copy is made only on the first
            // launch, after the cache is cleared, or after a failed copy was deleted.
            File imageFile = new File(getCacheDir(), "lsposed_guide.png");
            if (!imageFile.exists()) {
                try (java.io.InputStream is = getAssets().open("Screenshot_20260613-180201_LSPosed.png");
                     FileOutputStream fos = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // read returns -1 at the end of the stream, and only the bytes actually read
                    // are written, so the last partial buffer is not padded.
                    while ((read = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                } catch (java.io.IOException e) {
                    // A partial copy is removed, so the next launch copies the asset again.
                    imageFile.delete();
                    throw e;
                }
                // Shown only right after a fresh copy, not when the cached file is reused.
                Toast.makeText(this, "Image loaded from assets", Toast.LENGTH_SHORT).show();
            }

            // decodeFile returns null instead of throwing when the file cannot be decoded, which
            // leads to the alert icon branch.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(android.R.drawable.ic_dialog_alert);
                messageView.setText("❌ Failed to load guide image\n\nPlease check that Screenshot_20260613-180201_LSPosed.png exists in assets folder\n\nTap anywhere to close");
            }
        } catch (Exception e) {
            // Any failure, including the rethrown copy error, ends here and is shown in the
            // caption with its message.
            e.printStackTrace();
            messageView.setText("❌ Error loading image: " + e.getMessage() + "\n\nTap anywhere to close");
            imageView.setImageResource(android.R.drawable.ic_dialog_alert);
        }

        // Returning true consumes the touch, and finish runs on the first event of a touch, so the
        // screen closes on press rather than on release.
        root.setOnTouchListener((v, event) -> {
            finish();
            return true;
        });
    }
}
