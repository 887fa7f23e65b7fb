package unnamed;

/**
 * Posted when the safe box was unlocked; open password screens finish.
 */
public class UnlockEvent {
}
