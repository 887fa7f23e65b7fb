package unnamed;

/**
 * Posted after the browser saved a new bookmark.
 */
public class BookmarkSavedEvent {
}
