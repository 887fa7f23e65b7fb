package unnamed;

/**
 * Posted after the black-hole wallpaper was chosen.
 */
public class BlackHoleWallpaperEvent {
}
