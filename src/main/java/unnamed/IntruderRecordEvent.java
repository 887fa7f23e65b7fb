package unnamed;

/**
 * Posted after an intruder photo was saved.
 */
public class IntruderRecordEvent {

    private boolean saved;

    public IntruderRecordEvent(boolean saved) {
        this.saved = saved;
    }

}
