package unnamed;

/**
 * Asks SafeBoxActivity to hide its banner ad.
 */
public class AdHideEvent {
}
