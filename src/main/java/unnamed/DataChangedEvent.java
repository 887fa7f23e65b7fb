package unnamed;

/**
 * Posted after the stored data moved to another account; the main screen reloads.
 */
public class DataChangedEvent {
}
