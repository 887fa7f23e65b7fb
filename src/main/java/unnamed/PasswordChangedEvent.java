package unnamed;

/**
 * Posted after the password or the account state changed; the pages reload their data.
 */
public class PasswordChangedEvent {

    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

}
