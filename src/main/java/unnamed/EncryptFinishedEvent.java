package unnamed;

/**
 * Posted after a batch of files was encrypted.
 */
public class EncryptFinishedEvent {
}
