package unnamed;

/**
 * Asks SafeBoxActivity to check the free-upgrade prompt.
 */
public class FreeUpdateEvent {
}
