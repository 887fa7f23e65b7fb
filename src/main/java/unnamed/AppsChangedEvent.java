package unnamed;

/**
 * Posted after apps were hidden or unhidden; the app-hide page reloads its list.
 */
public class AppsChangedEvent {
}
