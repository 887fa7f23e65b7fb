package unnamed;

/**
 * Posted when the current user is flagged (server flag or account level).
 */
public class EventMessage {
}
