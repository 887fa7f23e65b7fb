package unnamed;

/**
 * Posted after the app-hide wallpaper was chosen.
 */
public class BlurWallpaperEvent {
}
