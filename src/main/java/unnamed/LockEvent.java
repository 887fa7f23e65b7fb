package unnamed;

/**
 * Turns shake-to-lock on or off in App.
 */
public class LockEvent {

    private boolean locked;

    public LockEvent(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

}
