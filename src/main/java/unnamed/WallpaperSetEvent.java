package unnamed;

/**
 * Posted after the app wallpaper was chosen.
 */
public class WallpaperSetEvent {
}
