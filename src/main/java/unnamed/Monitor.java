package unnamed;

/**
 * Held by SafeBoxActivity as a field only; it has no members.
 */
public class Monitor {
}
