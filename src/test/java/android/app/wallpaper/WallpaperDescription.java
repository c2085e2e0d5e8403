package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its methods, and
 * android-all for SDK 35 lacks it; the type alone lets the shadow load.
 */
public final class WallpaperDescription {
}
