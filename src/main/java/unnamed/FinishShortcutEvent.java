package unnamed;

/**
 * Posted when a shortcut screen should finish.
 */
public class FinishShortcutEvent {
}
