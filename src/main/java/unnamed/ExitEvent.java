package unnamed;

/**
 * Posted before SafeBoxActivity finishes from the premium fake icon.
 */
public class ExitEvent {
}
