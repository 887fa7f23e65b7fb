package unnamed;

/**
 * Posted when a free account reaches the file limit.
 */
public class EncryptLimitEvent {
}
