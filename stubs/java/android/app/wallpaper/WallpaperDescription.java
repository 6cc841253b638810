// Stand-in for the Android 16 framework class WallpaperDescription, which the API 35 android-all jar lacks
// but Robolectric's ShadowWallpaperManager names in its signatures: without it WallpaperManager cannot load
// under Robolectric. Nothing calls any member of it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
