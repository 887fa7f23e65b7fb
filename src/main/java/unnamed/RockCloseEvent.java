package unnamed;

/**
 * Asks App to reload the shake-to-close sensitivity.
 */
public class RockCloseEvent {
}
