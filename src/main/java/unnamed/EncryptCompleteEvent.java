package unnamed;

/**
 * Posted after an import finished, with its result.
 */
public class EncryptCompleteEvent {

    private boolean success;

    public EncryptCompleteEvent(boolean success) {
        this.success = success;
    }

}
