/*
 * Creates the wallpaper engine, first checking a fixed video file in the public Downloads folder
 * and storing its modification time and size in static fields when either has changed.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.Wallpaper;

import android.os.Environment;
import android.service.wallpaper.WallpaperService;

import java.io.File;

import unnamed.VideoWallpaperEngine;

public class VideoWallpaperService extends WallpaperService {
    // Last seen modification time and size of the wallpaper video
    public static long lastModified = 0;
    public static long fileLength = 0;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final Engine onCreateEngine() {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_video.mp4");
        // If the file is missing, both stored values keep whatever they held before.
        if (f.exists()) {
            long newMod = f.lastModified();
            long newLen = f.length();
            if (newMod != lastModified || newLen != fileLength) {
                lastModified = newMod;
                fileLength = newLen;
            }
        }
        // A new engine is returned on every call, whether or not the file exists.
        return new VideoWallpaperEngine(this);
    }
}
