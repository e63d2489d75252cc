// Stand-in for API 36's WallpaperDescription, which Robolectric's wallpaper shadow names but android-all 15 lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
    public android.util.SparseArray<android.graphics.Rect> getCropHints() {
        return null;
    }
}
