package unnamed;

/**
 * Posted by the password screens when a key sends the user home.
 */
public class BackPressedEvent {
}
