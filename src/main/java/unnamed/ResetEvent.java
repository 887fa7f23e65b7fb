package unnamed;

/**
 * Posted after the premium settings were reset.
 */
public class ResetEvent {
}
