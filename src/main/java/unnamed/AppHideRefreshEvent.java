package unnamed;

/**
 * Asks the app-hide page to drop its wallpaper and show the plain background.
 */
public class AppHideRefreshEvent {
}
